/*
 * Shows a fixed notice screen: the back icon closes it, and initData pads the title bar below the
 * status bar, then fills the title and body from string resources.
 */
package com.app.main.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.common.utils.ScreenUtils
import com.fh.transmit.kuaikuai.R

/**
 * The ad-privacy notice: a title bar with back, and the notice text.
 */
class PrivacyDetailActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.ewjus_rirzelu

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.uneo_vmptjh_ngld_pkzxva).setOnClickListener { finish() }
    }

    override fun initData() {
        // setPaddingSmart lets the window draw under the status bar, so this padding keeps the
        // title bar's content visible below it.
        ScreenUtils.setPaddingSmart(this, findViewById(R.id.jzbg_uqgcvp_xbowpt))
        findViewById<TextView>(R.id.vytc_bupzxxm_frqexd_abtj).setText(R.string.privacy_detail_title)
        findViewById<TextView>(R.id.qxw_kprzbjl_rdxr_onac).setText(R.string.privacy_detail_text)
    }
}
