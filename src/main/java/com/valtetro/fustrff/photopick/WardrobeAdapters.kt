/*
 * Two lists of a wardrobe screen: the left one tracks a single selected position and tells its
 * block when it moves, and the right one shows item photos through Glide and reports taps on them.
 */
package com.valtetro.fustrff.photopick

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fh.transmit.kuaikuai.R

/**
 * The sub-categories of the current top category; the selected one is highlighted.
 */
class WardrobeLeftAdapter : BaseQuickAdapter<WardrobeBean, BaseViewHolder>(R.layout.item_wardrobe_left) {
    /**
     * Position of the highlighted row; starts at the first.
     */
    private var selected = 0
    private var then: ((WardrobeLeftAdapter, Int) -> Unit)? = null

    /**
     * block runs with the new position each time the selection changes.
     */
    fun setThen(block: (WardrobeLeftAdapter, Int) -> Unit) {
        then = block
    }

    fun setSelected(position: Int) {
        // Re-selecting the current row does nothing, so the block sees only real changes.
        if (position == selected) return
        selected = position
        // Rebinds every row, so both the old and the new row repaint.
        notifyDataSetChanged()
        then?.invoke(this, position)
    }

    override fun convert(holder: BaseViewHolder, item: WardrobeBean) {
        // Compares by the holder's position, so the highlight follows positions, not items.
        val isSelected = holder.adapterPosition == selected
        holder.setText(R.id.item_wardrobe_name, item.name)
            .setTextColorRes(R.id.item_wardrobe_name, if (isSelected) R.color.gja_bebejh_jlmf else R.color.ofq_vymp_dxwgycw_fchuknu)
            .setBackgroundResource(R.id.item_wardrobe_name, if (isSelected) R.drawable.kbgh_rhbzqqp_moff else R.drawable.uqekgl_wgry)
    }
}

/**
 * The item photos; a tap on one hands it to setThen's block.
 */
class WardrobeRightAdapter : BaseQuickAdapter<WardrobeBean, BaseViewHolder>(R.layout.item_wardrobe_right) {
    private var then: ((WardrobeRightAdapter, WardrobeBean) -> Unit)? = null

    fun setThen(block: (WardrobeRightAdapter, WardrobeBean) -> Unit) {
        then = block
    }

    override fun convert(holder: BaseViewHolder, item: WardrobeBean) {
        val photo = holder.getView<ImageView>(R.id.item_wardrobe_photo)
        Glide.with(photo).load(item.url).placeholder(R.mipmap.okxcp_svzjzex).into(photo)
        // The listener is set again on each bind, so a recycled view reports the item it now
        // shows.
        photo.setOnClickListener { then?.invoke(this, item) }
    }
}
