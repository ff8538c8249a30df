/*
 * Shows an about screen whose image closes it, with a fixed title and the app version name
 * prefixed with "V".
 */
package com.app.main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.fh.transmit.kuaikuai.R
import com.common.utils.AppInfo
import com.common.utils.ScreenUtils

public class AboutActivity : BaseActivity(){
    override fun initView(savedInstanceState: Bundle?) {
       // Tapping this image finishes the activity, returning to the previous screen.
       findViewById<ImageView>(R.id.uneo_vmptjh_ngld_pkzxva).setOnClickListener {
           finish()
       }

    }

    override fun initData() {
       ScreenUtils.setPaddingSmart(this@AboutActivity, findViewById<RelativeLayout>(R.id.jzbg_uqgcvp_xbowpt))
       ScreenUtils.darkMode(this)

       findViewById<TextView>(R.id.vytc_bupzxxm_frqexd_abtj).setText("关于我们")
       // With a version name of 1.2.0, this shows "V1.2.0".
       findViewById<TextView>(R.id.qxw_kprzbjl_rdxr_onac).setText("V"+AppInfo.getAppVersionName())
    }

    override fun setLayoutId(): Int {
        // Layout holding the views that initView and initData look up by id.
        return R.layout.ewjus_rirzelu
    }
}
