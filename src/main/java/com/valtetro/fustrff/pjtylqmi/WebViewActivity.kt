/*
 * Shows one web page in an Android activity. initData reads optional "url" and "title" extras,
 * then sets up the WebView with JavaScript and DOM storage on and caching off, and wipes its
 * cache, form data, history and cookies before loading the URL. The header first shows the title
 * extra, then whatever title the loaded page reports. The close view and the back key both finish
 * the activity.
 */
package com.valtetro.fustrff.pjtylqmi

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.app.ui.base.BaseActivity
import com.fh.transmit.kuaikuai.R
import com.common.utils.ScreenUtils
import com.common.utils.SpUtils
import kotlinx.android.synthetic.main.lnvkdw_bvgq.*

class WebViewActivity : BaseActivity() {

    // getString with a default of "" yields "" when the key is absent, so TextUtils.isEmpty below
    // handles both a missing and a blank value.
    private var mUrl: String? = null
    private var mInitTitle: String? = null

    override fun setLayoutId() = R.layout.lnvkdw_bvgq

    protected fun getBundleExtras(extras: Bundle) {
        mUrl = extras.getString("url","")
        mInitTitle = extras.getString("title","")
    }

    protected fun initViewsAndEvents() {
        ScreenUtils.setPaddingSmart(this, jzbg_uqgcvp_xbowpt)
        ScreenUtils.darkMode(this, true)


        initWebView()

        // With no URL, nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(mUrl)) {
            oku_qntfr_rmblk_gaaxs.loadUrl(mUrl!!)
        }

        if (!TextUtils.isEmpty(mInitTitle)) {
            vytc_bupzxxm_frqexd_abtj.text = mInitTitle
        }

        initListener()


    }
    // Runs each time the page reports a title, so it replaces the title from the extras. A null
    // title clears the header.
    val webChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            vytc_bupzxxm_frqexd_abtj.text = title
        }
    }
    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webSettings = oku_qntfr_rmblk_gaaxs.settings
        webSettings.javaScriptEnabled = true //设置js交互
        webSettings.domStorageEnabled = true
        oku_qntfr_rmblk_gaaxs.webViewClient = webViewClient
        oku_qntfr_rmblk_gaaxs.webChromeClient = webChromeClient

        webSettings.javaScriptCanOpenWindowsAutomatically = true //允许js自动打开窗口
        webSettings.setAppCacheEnabled(false) // 不设置缓存
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE //设置不允许缓存

        webSettings.setSupportZoom(true) //设置支持缩放

        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN

        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is on only when the app's debuggable flag is set.
            // For example, a flags value without FLAG_DEBUGGABLE gives 0, so debugging stays off.
            WebView.setWebContentsDebuggingEnabled(0 != (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
        }

        oku_qntfr_rmblk_gaaxs.clearCache(true)
        oku_qntfr_rmblk_gaaxs.clearFormData()
        oku_qntfr_rmblk_gaaxs.clearHistory()

        // CookieManager is a process-wide singleton, so this removes cookies for every WebView in
        // the app, not just this one.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers is global and resumes JavaScript timers for all WebViews in the process.
        oku_qntfr_rmblk_gaaxs.resumeTimers()
        oku_qntfr_rmblk_gaaxs.onResume()
    }

    override fun initView(savedInstanceState: Bundle?) {
        SpUtils.set("is_weather", true)
        SpUtils.set("isFirst", true)
    }

    override fun initData() {
        // Extras must be read first, since initViewsAndEvents uses mUrl and mInitTitle.
        intent.extras?.let { getBundleExtras(it) }
        initViewsAndEvents()
    }

    fun initListener(){
        uneo_vmptjh_ngld_pkzxva.setOnClickListener {
            finish()
        }
    }

    override fun finish() {
        super.finish()
    }

    /**
     * 返回键直接关闭页面
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // super.onKeyDown still runs after finish, so the key event continues through the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    val webViewClient = object : WebViewClient() {
        // 证书校验失败时取消加载
        override fun onReceivedSslError(webView: WebView?, sslErrorHandler: SslErrorHandler, sslError: SslError?) {
            sslErrorHandler.cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            oku_qntfr_rmblk_gaaxs.removeAllViews()
            oku_qntfr_rmblk_gaaxs.destroy()

        }catch (e:Exception){

        }

    }
}
