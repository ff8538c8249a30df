package com.app.main.web

import android.content.Context
import android.content.Intent
import com.fh.transmit.kuaikuai.R
import com.valtetro.fustrff.pjtylqmi.WebViewActivity

object WebUtils {
    /**
     * Opens the web page screen. With type 1, keyOrUrl is the address itself; else it is an
     * agreement key under the agreement_base_url setting.
     */
    fun showWeb1(context: Context, keyOrUrl: String, title: String, type: Int = 0) {
        val url = if (type == 1) keyOrUrl else context.getString(R.string.agreement_base_url) + keyOrUrl
        context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title))
    }
}
