/*
 * Drives the settings area end to end under Robolectric. Each test launches a real activity and
 * taps views through the shared tap helper, which first moves the main-looper clock on by a
 * second. It then checks the next started intent, the latest dialog or toast, or the stored
 * preferences. The update test runs a local ConfigServer on the port from config_base_url and
 * rewrites its answer file before each tap, so the app's config request gets a chosen reply. The
 * unregister and withdraw tests move the paused main looper by exact milliseconds to catch a
 * delayed reset.
 */
package com.app.main.activity

import android.app.Dialog
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.bkorfscfdz.idfew.AgreementUtils
import com.common.utils.SpUtils
import com.common.utils.VersionUtils
import com.config.store.UserConfig
import com.fh.transmit.kuaikuai.MainActivity
import com.fh.transmit.kuaikuai.R
import com.fh.transmit.kuaikuai.app
import com.fh.transmit.kuaikuai.dialog
import com.fh.transmit.kuaikuai.idle
import com.fh.transmit.kuaikuai.launch
import com.fh.transmit.kuaikuai.nextStarted
import com.fh.transmit.kuaikuai.tap
import com.fh.transmit.kuaikuai.text
import com.fh.transmit.kuaikuai.waitFor
import com.valtetro.fustrff.pjtylqmi.WebViewActivity
import com.xmhy.server.ConfigServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Each call builds a new SettingsActivity through create, start and resume, so a second call
     * reads whatever state the first one stored.
     */
    private fun settings() = launch(SettingsActivity::class.java)

    /**
     * A raw view of the preferences file named app, so the reset assertions read storage directly
     * rather than through SpUtils.
     */
    private val prefs get() = app.getSharedPreferences("app", 0)

    @Test
    fun aboutShowsTheVersionAndBackCloses() {
        // The about screen must show the fixed title 关于我们 (about us) and the text V1.0.0, and its
        // back view must finish it.
        val about = launch(AboutActivity::class.java)
        assertEquals("关于我们", about.findViewById<TextView>(R.id.vytc_bupzxxm_frqexd_abtj).text)
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.qxw_kprzbjl_rdxr_onac).text)
        about.tap(R.id.uneo_vmptjh_ngld_pkzxva)
        assertTrue(about.isFinishing)
    }

    @Test
    fun pushSwitchFlipsAndIsStored() {
        // The switch's selected state carries the push setting. It starts off, and a tap turns it
        // on. A second settings screen built afterwards must read it back as on, which shows the
        // value was stored and not only held in the view.
        val switch = settings().findViewById<View>(R.id.tggds_bcxwhvb_slqgxm_btksli)
        assertFalse(switch.isSelected)
        switch.tap()
        assertTrue(switch.isSelected)
        assertTrue(settings().findViewById<View>(R.id.tggds_bcxwhvb_slqgxm_btksli).isSelected)
        switch.tap()
        // The second tap, on the first screen's switch, must turn the stored UserConfig push flag
        // off again.
        assertFalse(UserConfig.getInstance().push)
    }

    @Test
    fun agreementEntriesOpenTheWebPage() {
        val activity = settings()
        // Four entries open pages made of agreement_base_url plus a fixed suffix, and the filing
        // entry opens a fixed external page. Each tap must start WebViewActivity with the title
        // and url extras, compared as a two-item list in that order.
        val base = app.getString(R.string.agreement_base_url)
        mapOf(
            R.id.ztdul_vtwbtcf_ubrctlb to listOf("隐私协议", base + "privacy_agreement"),
            R.id.efqh_tfsc_xrss to listOf("用户协议", base + "user_agreement"),
            R.id.jcanq_difnyio_ofhiau_eknrbqc to listOf("第三方SDK列表", base + "sdk_list_agreement"),
            R.id.nunz_fsgwcey_dddk to listOf("收集个人信息明示清单", base + "detailed_list_agreement"),
            R.id.tcg_txfe_bypo to listOf("备案", "https://beian.miit.gov.cn/#/Integrated/recordQuery")
        ).forEach { (id, page) ->
            activity.tap(id)
            // nextStarted pops the queue of started intents, so each pass of the loop sees only
            // the activity that its own tap started.
            val intent = nextStarted()
            assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
            assertEquals(page, listOf(intent.getStringExtra("title"), intent.getStringExtra("url")))
        }
    }

    @Test
    fun aboutAndPrivacyEntriesOpenTheirScreens() {
        // Two different entries both lead to AboutActivity. The privacy entry's intent is then
        // actually launched, so the detail screen can be checked: it must hold the
        // privacy_detail_text resource, and its back view must finish it.
        val activity = settings()
        activity.tap(R.id.yyvx_iuapma_vives)
        assertEquals(AboutActivity::class.java.name, nextStarted().component!!.className)
        activity.tap(R.id.tjd_wjqrwby_zrcx_nbyk)
        assertEquals(AboutActivity::class.java.name, nextStarted().component!!.className)
        activity.tap(R.id.ifm_mgtlok_pjogevb_byeav)
        val privacy = launch(PrivacyDetailActivity::class.java, nextStarted())
        assertEquals(app.getString(R.string.privacy_detail_text), privacy.findViewById<TextView>(R.id.qxw_kprzbjl_rdxr_onac).text.toString())
        privacy.tap(R.id.uneo_vmptjh_ngld_pkzxva)
        assertTrue(privacy.isFinishing)
    }

    @Test
    fun updateCheckAsksTheConfigServer() {
        // The config server answers with what is written to this temporary properties file, so
        // each check can change the answer without restarting the server.
        val data = File.createTempFile("config", ".properties")
        // The port is taken from config_base_url, the same setting that RetrofitServiceManager
        // uses as its base URL, so the app's request reaches this server.
        val server = ConfigServer.start(URI(app.getString(R.string.config_base_url)).port, data.toPath())
        val activity = settings()
        // Writes the server's answer, taps the entry and waits for the dialog or the toast.
        fun check(status: Int, versionId: String, mustUpdate: Boolean): Dialog? {
            // configValue is a JSON object stored as one property value. With status 1 and a
            // versionId newer than the installed 1.0.0, the app should offer the update dialog.
            data.writeText(
                "version_message_info.status=$status\nversion_message_info.configValue={\"versionId\":\"$versionId\"," +
                    "\"versionBody\":\"新功能\",\"downloadUrl\":\"http://127.0.0.1/app.apk\",\"mustUpdate\":$mustUpdate}\n"
            )
            // The toast count and the current latest dialog are recorded first because both keep
            // the results of earlier checks. A change in either one marks the outcome of this tap.
            val toasts = ShadowToast.shownToastCount()
            val dialog = ShadowDialog.getLatestDialog()
            activity.tap(R.id.nuijn_uzdandd_earl_soxrzpk)
            // The request runs off the main thread. waitFor therefore keeps running the main
            // looper until a new toast or a different latest dialog appears, for up to ten
            // seconds.
            waitFor { ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() !== dialog }
            // A new toast means no update was offered, which is reported as null; otherwise the
            // new dialog is returned.
            return if (ShadowToast.shownToastCount() > toasts) null else dialog()
        }
        try {
            // 1.10.0 counts as newer than the installed 1.0.0 because the parts compare as numbers
            // (10 > 0), not as text.
            val update = check(1, "1.10.0", false)!!
            assertEquals(listOf("发现新版本 V1.10.0", "新功能"), listOf(update.text(R.id.dialog_title), update.text(R.id.dialog_message)))
            // A non-forced update can be cancelled. Its confirm button starts the ACTION_VIEW
            // intent for downloadUrl and closes the dialog, as UpdateDialog.onSure does when
            // mustUpdate is false.
            assertTrue(shadowOf(update).isCancelable)
            update.findViewById<View>(R.id.dialog_sure).tap()
            assertEquals("http://127.0.0.1/app.apk", nextStarted().dataString)
            assertFalse(update.isShowing)

            // With mustUpdate true, the dialog cannot be cancelled, hides its cancel button and
            // stays showing after confirm. It is dismissed by hand here because confirm leaves it
            // open.
            val must = check(1, "2.0", true)!!
            assertFalse(shadowOf(must).isCancelable)
            assertEquals(View.GONE, must.findViewById<View>(R.id.dialog_cancel).visibility)
            must.findViewById<View>(R.id.dialog_sure).tap()
            assertTrue(must.isShowing)
            must.dismiss()

            // An equal version (1.0.0), an older one (0.9) and a status 0 answer must each end
            // with the 您已是最新版本 (already up to date) toast instead of a dialog. The status 0 case
            // shows this even though 1.10.0 would be newer.
            for ((status, versionId) in listOf(1 to "1.0.0", 1 to "0.9", 0 to "1.10.0")) {
                assertEquals(null, check(status, versionId, false))
                assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
            }
        } finally {
            // stop(0) shuts the server down with no grace delay, so the following check finds no
            // server.
            server.stop(0)
        }
        // With the server gone, the request fails, and the outcome must still be a toast rather
        // than a dialog.
        assertEquals(null, check(1, "1.10.0", false))
    }

    @Test
    fun unregisterResetsAndClosesEveryScreenAfterThreeSeconds() {
        // A permission value, a city and an accepted agreement are seeded so that the reset can be
        // seen to clear each one.
        SpUtils.setLong("permission", 5L)
        SpUtils.set("city_manager", "北京")
        AgreementUtils.saveAgreement(true)
        // MainActivity is launched as well, to show that the reset closes every open screen and
        // not only settings.
        val main = launch(MainActivity::class.java)
        val activity = settings()
        activity.tap(R.id.xfdyl_pwms_vrnqn_dujcmty)
        // Unregistering asks twice. Confirming the first dialog must open a second, distinct
        // dialog, and only the second confirm starts the reset and shows the 3-second notice.
        val first = dialog()
        first.findViewById<View>(R.id.dialog_sure).tap()
        val second = dialog()
        assertTrue(second !== first && second.isShowing)
        second.findViewById<View>(R.id.dialog_sure).tap()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // The exit is due 3000 ms after the confirm tap. At 2900 ms nothing has closed yet, and
        // after 100 ms more both activities are finishing.
        idle(2900)
        assertFalse(activity.isFinishing)
        idle(100)
        assertTrue(activity.isFinishing && main.isFinishing)
        // Each default differs from the reset value, so every value must really have been written.
        // Permission is read with default -1 and must be 0, city with default null and must be an
        // empty string, and agreement with default true and must be false.
        assertEquals(listOf(0L, "", false), listOf(prefs.getLong("permission", -1), prefs.getString("city_manager", null), prefs.getBoolean("agreement", true)))
    }

    @Test
    fun withdrawingAgreementStillResetsAfterLeavingTheScreen() {
        AgreementUtils.saveAgreement(true)
        // A controller is used so that the screen can be taken through pause, stop and destroy
        // before the delay runs out.
        val controller = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        controller.get().tap(R.id.dgl_vsql_qpnqe_fyfgh)
        dialog().findViewById<View>(R.id.dialog_sure).tap()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Destroying the settings screen before the 3000 ms have passed must not cancel the
        // pending reset; the agreement flag still becomes false.
        controller.pause().stop().destroy()
        idle(3000)
        assertFalse(prefs.getBoolean("agreement", true))
    }

    @Test
    fun unregisterIsHiddenForVivoChannels() {
        // The unregister entry shows by default. After the CHANNEL meta-data in the package info
        // is set to that store channel value, a newly built settings screen hides it, so the
        // channel is read when the screen is created.
        assertEquals(View.VISIBLE, settings().findViewById<View>(R.id.xfdyl_pwms_vrnqn_dujcmty).visibility)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo.metaData.putString("CHANNEL", "vivo_store")
        assertEquals(View.GONE, settings().findViewById<View>(R.id.xfdyl_pwms_vrnqn_dujcmty).visibility)
    }

    @Test
    fun webPageLoadsTheUrlShowsTheTitleAndCloses() {
        // WebViewActivity is launched directly with url and title extras. The title view shows the
        // title extra until the WebChromeClient reports the page's own title, which replaces it.
        // The back view and a back key press must each finish the screen; a second instance is
        // used for the key because the first is already finishing.
        val url = app.getString(R.string.agreement_base_url) + "user_agreement"
        val intent = Intent(app, WebViewActivity::class.java).putExtra("url", url).putExtra("title", "用户协议")
        val web = launch(WebViewActivity::class.java, intent)
        val title = web.findViewById<TextView>(R.id.vytc_bupzxxm_frqexd_abtj)
        val page = web.findViewById<WebView>(R.id.oku_qntfr_rmblk_gaaxs)
        assertEquals("用户协议", title.text)
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        shadowOf(page).webChromeClient.onReceivedTitle(page, "页面的标题")
        assertEquals("页面的标题", title.text)
        web.tap(R.id.uneo_vmptjh_ngld_pkzxva)
        assertTrue(web.isFinishing)
        val other = launch(WebViewActivity::class.java, intent)
        other.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(other.isFinishing)
    }

    @Test
    fun versionsCompareNumberByNumber() {
        assertTrue(VersionUtils.isUpdata("1.9.0", "1.10.0"))
        assertTrue(VersionUtils.isUpdata("1.0", "1.0.1"))
        assertFalse(VersionUtils.isUpdata("1.0.1", "1.0"))
        assertFalse(VersionUtils.isUpdata("1.0.0", "1.0"))
        assertFalse(VersionUtils.isUpdata("2.0.0", "1.10.0"))
    }
}
