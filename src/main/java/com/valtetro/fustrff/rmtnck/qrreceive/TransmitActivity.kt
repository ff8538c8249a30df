package com.valtetro.fustrff.rmtnck.qrreceive

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.app.ui.base.BaseActivity
import com.common.utils.ScreenUtils
import com.fh.transmit.kuaikuai.R

/**
 * The transfer screen that the QR handshake hands on to; it opens with isSend, erCodeBean and
 * receiveIp, and shows whom it is connected to.
 */
class TransmitActivity : BaseActivity() {
    override fun setLayoutId() = R.layout.ewjus_rirzelu

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.uneo_vmptjh_ngld_pkzxva).setOnClickListener { finish() }
    }

    override fun initData() {
        ScreenUtils.setPaddingSmart(this, findViewById(R.id.jzbg_uqgcvp_xbowpt))
        findViewById<TextView>(R.id.vytc_bupzxxm_frqexd_abtj).text = "传输"
        findViewById<TextView>(R.id.qxw_kprzbjl_rdxr_onac).text = "已连接：" + intent.getStringExtra("receiveIp")
    }
}
