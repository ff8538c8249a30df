/*
 * Fills each list row from a PasswordInfo: type picks the icon, and remarks, name and password
 * fill three text views. The init block registers four child views of the row for clicks, which
 * the owning screen then handles by view id.
 */
package com.valtetro.fustrff.password

import android.app.Activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fh.transmit.kuaikuai.R

class PasswordAdapter(private val activity: Activity) :
    BaseQuickAdapter<PasswordInfo, BaseViewHolder>(R.layout.diugi_qjmx) {
    init {
        // Only these four ids trigger the adapter's child click listener, and the fragment's when
        // block switches on exactly these ids.
        addChildClickViewIds(R.id.vlp_jlmoot_lsdkyv,R.id.jtgdj_becdn_rqdysly,R.id.nupr_rjrmud_oolmkp_zxwmd,R.id.vaov_fjfrcej_vdpiyf)

    }
 override fun convert(holder: BaseViewHolder, item: PasswordInfo) {
     // Types other than 0 to 3 match no branch, so no image is set for them here.
     when(item.type){
         0->{holder.setImageResource(R.id.rkr_ugfre_bphmlxt_qcans,R.mipmap.lageu_cdqad_lgru)}
          1->{holder.setImageResource(R.id.rkr_ugfre_bphmlxt_qcans,R.mipmap.nrnabyf_fgngts)}
           2->{holder.setImageResource(R.id.rkr_ugfre_bphmlxt_qcans,R.mipmap.ufzf_lbdunk)}
            3->{holder.setImageResource(R.id.rkr_ugfre_bphmlxt_qcans,R.mipmap.ifyhvop_ahpzzb)}
     }
     holder.setText(R.id.ijufw_smypmw_gxxwv,item.remarks)
     holder.setText(R.id.iut_tpdglja_lncclot,item.name)
     holder.setText(R.id.oqgw_ycdhege_ofiksa_bupqv,item.password)
 }



}
