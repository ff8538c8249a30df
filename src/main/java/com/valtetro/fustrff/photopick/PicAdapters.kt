package com.valtetro.fustrff.photopick

import android.content.Context
import android.widget.CheckBox
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fh.transmit.kuaikuai.R

/**
 * A gallery photo at url; type 1 is a photo cell.
 */
class PicItem(val url: String, val type: Int) : MultiItemEntity {
    var isChecked = false

    override val itemType: Int
        get() = type
}

/**
 * The gallery grid; each photo cell has a check box (cyug_gzrv_iyud) that reports as a child click.
 */
class PicGridAdapter(private val host: Context, list: MutableList<PicItem>) : BaseMultiItemQuickAdapter<PicItem, BaseViewHolder>(list) {
    init {
        addItemType(1, R.layout.item_pic_grid)
        addChildClickViewIds(R.id.cyug_gzrv_iyud)
    }

    override fun convert(holder: BaseViewHolder, item: PicItem) {
        Glide.with(host).load(item.url).into(holder.getView(R.id.item_pic_image))
        holder.getView<CheckBox>(R.id.cyug_gzrv_iyud).isChecked = item.isChecked
    }
}

/**
 * The chosen photos; each has a delete button that reports its position.
 */
class CheckedPicAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_checked_pic) {
    interface OnDeleteButtonListener {
        fun delete(position: Int)
    }

    private var listener: OnDeleteButtonListener? = null

    init {
        addChildClickViewIds(R.id.item_checked_delete)
        setOnItemChildClickListener { _, _, position -> listener?.delete(position) }
    }

    fun setOnDeleteButtonListener(listener: OnDeleteButtonListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView(R.id.item_checked_image))
    }
}
