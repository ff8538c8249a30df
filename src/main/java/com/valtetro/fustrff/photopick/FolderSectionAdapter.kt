/*
 * Adapter for a sectioned folder list: header rows show a section name and item rows show a folder
 * name as a tappable label. It tracks one highlighted row by adapter position and styles it
 * differently from the rest. A tap stores that position, reports it through the then callback and
 * redraws every row, so the previous highlight is cleared. The row whose position equals the last
 * data index gets a larger bottom margin.
 */
package com.valtetro.fustrff.photopick

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fh.transmit.kuaikuai.R
import com.common.utils.ClickUtils
import com.common.utils.DensityUtils

import org.jetbrains.anko.textColorResource

class FolderSectionAdapter(data: MutableList<FolderItem>) : BaseSectionQuickAdapter<FolderItem, BaseViewHolder>(R.layout.pocz_umjs,R.layout.dayskdh_jvndxo_hdfrlyo, data) {
    /**
     * Receives the tapped adapter position, the item there and a flag; in the tap handler below
     * the flag is always true, since currentPosition was just set to the same position.
     */
    var then: ((checkedBoxPosition:Int,checkedBoxItem:FolderItem?,isChecked:Boolean) -> Unit)? = null
    /**
     * Starts at -1, so no row is highlighted until the first tap.
     */
    private  var currentPosition = -1


    override fun convertHeader(helper: BaseViewHolder, item: FolderItem) {

        helper.setText(R.id.kgv_oyuxtwm_yzrtmk_ufvpc,item.name)

    }

    override fun convert(holder: BaseViewHolder, item: FolderItem) {
        val tvFolder = holder.getView<TextView>(R.id.mgvq_fjqeyec_vjwhos_izdsl)

        tvFolder.text = item.name
        // Highlight is tied to the adapter position, not the item, so it stays on the same row
        // index after data changes.
        if (currentPosition == holder.adapterPosition){
            //选中的文件夹颜色
            tvFolder.textColorResource = R.color.gja_bebejh_jlmf
            tvFolder.setBackgroundResource(R.drawable.kbgh_rhbzqqp_moff)
        }else{
            tvFolder.textColorResource = R.color.ofq_vymp_dxwgycw_fchuknu
            tvFolder.setBackgroundResource(R.drawable.uqekgl_wgry)
        }

        // The last row gets a 95 dp bottom margin instead of 0, keeping it clear of whatever
        // overlaps the list's bottom.
        if (holder.adapterPosition==data.size-1){
            val param = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            param.setMargins(DensityUtils.dp2px(5f), DensityUtils.dp2px(10f), DensityUtils.dp2px(5f), DensityUtils.dp2px(95f))
            tvFolder.layoutParams = param

        }else{
            val param = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            param.setMargins(DensityUtils.dp2px(5f), DensityUtils.dp2px(10f), DensityUtils.dp2px(5f), DensityUtils.dp2px(0f))
            tvFolder.layoutParams = param

        }

        ClickUtils.doubleClick(tvFolder,object :ClickUtils.OnEvent{
            override fun onEventClick() {
                currentPosition = holder.adapterPosition
                then?.invoke(holder.adapterPosition, getItem(holder.adapterPosition),currentPosition == holder.adapterPosition)
                // Rebinds all rows so the previously highlighted row is redrawn with the normal
                // colours.
                notifyDataSetChanged()

            }
        })

    }
}
