/*
 * Checks the device info screen inside MainActivity against values fed through Robolectric
 * shadows: battery broadcasts, StatFs and memory figures, and connectivity, WiFi and telephony
 * state. open() launches the host once and taps the device tab on every call, and the screen shows
 * fresh values after each change. The network test relies on this to see each new mobile type. The
 * battery test also checks that a receiver for ACTION_BATTERY_CHANGED is registered only while the
 * device tab is shown.
 */
package com.tools.app.device

import android.app.ActivityManager
import android.content.Intent
import android.net.ConnectivityManager
import android.net.DhcpInfo
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import com.fh.transmit.kuaikuai.MainActivity
import com.fh.transmit.kuaikuai.R
import com.fh.transmit.kuaikuai.app
import com.fh.transmit.kuaikuai.idle
import com.fh.transmit.kuaikuai.launch
import com.fh.transmit.kuaikuai.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowWifiInfo
import java.io.File
import java.net.InetAddress
import java.text.DecimalFormat

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    private lateinit var host: MainActivity

    private fun open(): View {
        // The host is created lazily and reused, so repeated open() calls only tap the tab again.
        if (!::host.isInitialized) host = launch(MainActivity::class.java)
        host.tap(R.id.main_tab_device)
        return host.findViewById(R.id.main_content)
    }

    private fun View.text(vararg ids: Int) = ids.map { findViewById<TextView>(it).text.toString() }

    /**
     * The scale is fixed at 100, so the level is the percentage. The temperature is in tenths of a
     * degree, so 305 shows as 30.5°C, and the voltage is in millivolts, so 4200 shows as 4200mV.
     */
    private fun battery(level: Int, plugged: Int) {
        app.sendBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion").putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
        )
        idle()
    }

    /**
     * Counts registered receivers whose filter includes ACTION_BATTERY_CHANGED.
     */
    private fun listening() = shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction(Intent.ACTION_BATTERY_CHANGED) }

    @Test
    fun batteryFollowsTheSystemBroadcasts() {
        val screen = open()
        val state = R.id.kij_eftoaah_cwnx_dcxoiqr
        // Plugged 0 shows as discharging (放电中). At 80% on AC it shows charging (充电中), and at 100%
        // on USB it shows full (已充满).
        battery(80, 0)
        assertEquals(listOf("80%", "4200mV", "30.5°C", "Li-ion", "放电中"), screen.text(R.id.brhy_umsw_gijgzs_mpdk, R.id.cnywm_qeudmzl_fqtyb_iclnmq, R.id.phtvx_unqrhgs_ypsphk, R.id.ztav_odvqqwc_ogmfkh_uzhxwg, state))
        battery(80, BatteryManager.BATTERY_PLUGGED_AC)
        assertEquals(listOf("充电中"), screen.text(state))
        battery(100, BatteryManager.BATTERY_PLUGGED_USB)
        assertEquals(listOf("已充满"), screen.text(state))
        assertEquals(1, listening())
        host.tap(R.id.main_tab_password)
        assertEquals(0, listening())
    }

    /**
     * With xhdpi, a 360x640 dp screen is 720x1280 px. At 320 dpi the diagonal, sqrt(1280² + 720²)
     * ≈ 1468.6 px, is about 4.59 inches, shown as 4.6IN.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun systemHardwareMemoryAndStorageAsTheHostReports() {
        // The data directory reports 2,097,152 blocks, with 262,144 free and 262,144 available. At
        // StatFs's shadow block size of 4096 bytes, that is 8.0G in total and 1.0G available in
        // binary gigabytes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 2_097_152, 262_144, 262_144)
        // The first line of the host machine's /proc/meminfo gives total memory in kB, so the
        // expected text matches whatever machine runs the test.
        val total = File("/proc/meminfo").readLines()[0].split(Regex("\\s+"))[1].toLong() * 1024
        // Available memory is set to a quarter of the total, which the screen shows as 75.0% used.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply { availMem = total / 4 })
        val screen = open()
        assertEquals(
            listOf(Build.MODEL, "Android " + Build.VERSION.RELEASE, Runtime.getRuntime().availableProcessors().toString(), "4.6IN", "1280*720"),
            screen.text(R.id.okkl_unhy_bxxrh, R.id.eflo_btqqd_cmvh_vvedb, R.id.pbw_rqusvqz_hcgo_nsdersc, R.id.nqxtb_syapib_fule, R.id.lpr_uoweyw_ltclqox)
        )
        // The ABI depends on the environment, so only membership in a known set is checked.
        assertTrue(screen.text(R.id.irsoi_liznip_mqbffrz_vyhje)[0] in setOf("armeabi", "x86", "armeabi-v7a", "arm64-v8a"))
        // Memory is shown in decimal gigabytes with two decimals (total / 1e9), unlike the binary
        // gigabytes used for storage.
        assertEquals(
            listOf(DecimalFormat("#.00").format(total / 1e9f) + "G", "75.0%", "1.0G", "1.0G可用; 8.0G总共"),
            screen.text(R.id.izav_ufnq_rijrn, R.id.aoqi_qfodout_dolxhw, R.id.hfg_lhgt_yochmy, R.id.agxau_hplu_chaew)
        )
    }

    @Test
    fun networkShowsWifiMobileOrNone() {
        // connect makes a CONNECTED NetworkInfo of the given type both the active network and the
        // stored info for that type.
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        fun connect(type: Int) = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED)
            .also { network.setActiveNetworkInfo(it); network.setNetworkInfo(type, it) }
        val wifi = shadowOf(app.getSystemService(WifiManager::class.java))
        wifi.setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setInetAddress(InetAddress.getByName("192.168.1.23")) })
        // DhcpInfo keeps the netmask with the first octet in the low byte, so 0x00FFFFFF reads as
        // 255.255.255.0.
        wifi.setDhcpInfo(DhcpInfo().apply { netmask = 0x00FFFFFF })
        connect(ConnectivityManager.TYPE_WIFI)
        val ids = intArrayOf(R.id.okbgr_effvoq_ejtd, R.id.sxo_hdhv_ubsoosu, R.id.lrnd_zvazlk_twbbcrp)
        assertEquals(listOf("WiFi", "192.168.1.23", "255.255.255.0"), open().text(*ids))

        // The WiFi info for its type is removed and mobile is made active, so the label switches
        // to the mobile generation.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null)
        connect(ConnectivityManager.TYPE_MOBILE)
        val phone = shadowOf(app.getSystemService(TelephonyManager::class.java))
        val types = listOf(TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR)
        // EDGE, UMTS, LTE and NR map to 2G, 3G, 4G and 5G. open() runs after each change so that
        // the label is read again.
        assertEquals(listOf("2G", "3G", "4G", "5G"), types.map { phone.setNetworkType(it); open().text(ids[0])[0] })
        // With no per-type mobile info but a mobile network still active, the label still reads
        // 5G, so it follows the active network.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null)
        assertEquals(listOf("5G"), open().text(ids[0]))

        // With no active network, the label shows 无网络 (no network) and both addresses fall back to
        // 0.0.0.0.
        network.setActiveNetworkInfo(null)
        assertEquals(listOf("无网络", "0.0.0.0", "0.0.0.0"), open().text(*ids))
    }
}
