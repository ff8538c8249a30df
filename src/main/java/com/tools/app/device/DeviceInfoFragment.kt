/*
 * Fills a device-information screen with the phone model, Android release, RAM and storage
 * figures, screen size and resolution, network type with IPv4 address and subnet mask, CPU ABI,
 * core count and battery status. Battery values arrive later through two LiveData streams of
 * DeviceInfoViewModel. Everything else is read once in initView from system services, StatFs,
 * /proc/meminfo and a getprop subprocess. getNetworkState writes the ip and subnetMask fields as
 * it runs, so initView reads those fields only after calling it.
 */
package com.tools.app.device

import android.Manifest
import android.app.ActivityManager
import android.content.Context
import android.graphics.Point
import android.hardware.Camera
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.util.Log
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bkorfscfdz.idfew.loadNative
import com.app.ui.base.BaseFragment
import com.fh.transmit.kuaikuai.R
import com.common.utils.ScreenUtils

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.InterfaceAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.text.DecimalFormat
import java.util.Collections
import kotlin.math.sqrt

class DeviceInfoFragment : BaseFragment() {

    /**
     * Last battery level in percent. The -1 start value means no change event has arrived yet, so
     * the first event always passes the inequality check, and until then the connect observer
     * shows the charging text rather than the full text.
     */
    private var percent : Int = -1
    /**
     * Set by getNetworkState. It stays empty when neither the Wi-Fi path nor the mobile path finds
     * an address, and initView then shows 0.0.0.0.
     */
    private var ip : String = ""
    /**
     * Overwritten only on the Wi-Fi path of getNetworkState, so on mobile data or with no network
     * this default is what gets shown.
     */
    private var subnetMask : String = "0.0.0.0"
    val cameraPermissions = arrayOf(
        Manifest.permission.CAMERA
    )


    override fun onPause() {
        super.onPause()
    }

    override fun setLayoutResId(): Int {
        return R.layout.xwfocag_fwtp_phrzlg
    }
    override fun initView() {
        val padding = requireView().findViewById<RelativeLayout>(R.id.gyp_evdnhci_twljoe)
        ScreenUtils.setPaddingSmart(requireActivity(), padding)
        loadNative(requireActivity(), requireView().findViewById(R.id.dvqls_ymqv_svupvse_cwrq))
        val model = ViewModelProviders.of(this).get(DeviceInfoViewModel::class.java)
        // Picks full (已充满), charging (充电中) or discharging (放电中). It reads percent from the most
        // recent change event, so its text depends on which of the two streams delivered last.
        model.batteryConnectEventMutableLiveData.observe(this, Observer {
            if (it.isConnected){
                if (percent == 100){
                    requireView().findViewById<TextView>(R.id.kij_eftoaah_cwnx_dcxoiqr).text = "已充满"
                } else {
                    requireView().findViewById<TextView>(R.id.kij_eftoaah_cwnx_dcxoiqr).text = "充电中"
                }
            } else{
                requireView().findViewById<TextView>(R.id.kij_eftoaah_cwnx_dcxoiqr).text = "放电中"
            }
        })
        model.batteryChangeEventMutableLiveData.observe(this, Observer {
            // Repeated events with the same percent are ignored entirely, so voltage, temperature
            // and technology are refreshed only when the level changes.
            if (percent != it.percent){
                percent = it.percent
                requireView().findViewById<TextView>(R.id.cnywm_qeudmzl_fqtyb_iclnmq).text = it.batteryVoltage
                requireView().findViewById<TextView>(R.id.phtvx_unqrhgs_ypsphk).text = it.batteryTem + "°C"
                requireView().findViewById<TextView>(R.id.brhy_umsw_gijgzs_mpdk).text = "$percent%"
                requireView().findViewById<TextView>(R.id.ztav_odvqqwc_ogmfkh_uzhxwg).text = it.technology
            }
        })
        requireView().findViewById<TextView>(R.id.okkl_unhy_bxxrh).text = Build.MODEL
        requireView().findViewById<TextView>(R.id.eflo_btqqd_cmvh_vvedb).text = "Android " + Build.VERSION.RELEASE
        // Converts bytes to binary gigabytes; for example, 8589934592 bytes gives 8.0. Because the
        // pattern is "#.0", a value below 1 such as 0.5 is shown as ".5G".
        val availableStorageGb = getAvailableInternalMemorySize() * 1.0f / (1024 * 1024 * 1024)
        requireView().findViewById<TextView>(R.id.hfg_lhgt_yochmy).text = "${DecimalFormat("#.0").format(availableStorageGb)}G"
        // Used RAM as a percentage of total. For example, total 4000000000 and available
        // 1000000000 give 75.0.
        val memoryUsedPercent = DecimalFormat("#.0").format((getTotalMemory() - getAvailMemory()) * 100 * 1.0f / getTotalMemory())
        requireView().findViewById<TextView>(R.id.aoqi_qfodout_dolxhw).text = "$memoryUsedPercent%"
        // This must run before the network fields below, because getNetworkState fills ip and
        // subnetMask as a side effect.
        setScreenSize()
        requireView().findViewById<TextView>(R.id.okbgr_effvoq_ejtd).text = getNetworkState(requireActivity())
        requireView().findViewById<TextView>(R.id.sxo_hdhv_ubsoosu).text = if (ip.isEmpty()) "0.0.0.0" else ip
        requireView().findViewById<TextView>(R.id.lrnd_zvazlk_twbbcrp).text = if (subnetMask.isEmpty()) "0.0.0.0" else subnetMask
        requireView().findViewById<TextView>(R.id.irsoi_liznip_mqbffrz_vyhje).text = getCPUABI()
        requireView().findViewById<TextView>(R.id.pbw_rqusvqz_hcgo_nsdersc).text = Runtime.getRuntime().availableProcessors().toString()
        // Total RAM is divided by 10^9 here, not 1024^3 as the storage figures are, so 3901313024
        // bytes shows as 3.90G.
        requireView().findViewById<TextView>(R.id.izav_ufnq_rijrn).text = "${DecimalFormat("#.00").format(getTotalMemory() * 1.0f / 1000000000)}G"
        Log.e("123:","${getTotalMemory()} == ${getAvailableInternalMemorySize()}")
        // Repeats the available figure computed above and adds the total size of the data
        // partition, both in binary gigabytes.
        requireView().findViewById<TextView>(R.id.agxau_hplu_chaew).text = "${DecimalFormat("#.0").format(availableStorageGb)}G可用; ${DecimalFormat("#.0").format(getTotalInternalMemorySize() * 1.0f / (1024 * 1024 * 1024))}G总共"
    }

    override fun initData() {
    }
    /**
     * Runs getprop and maps its first output line to one of four ABI names. Any exception,
     * including a null line failing on contains, leaves the default armeabi.
     */
    private fun getCPUABI(): String {
        var abi = "armeabi"
        try {
            val runtime = Runtime.getRuntime()
            val process = runtime.exec("getprop ro.product.cpu.abi")
            val reader = BufferedReader(InputStreamReader(process.inputStream))
            val cpuAbi = reader.readLine()
            reader.close()
            process.destroy()

            // x86 is tested first, so a value such as x86_64 also maps to x86.
            if (cpuAbi.contains("x86")) {
                abi = "x86"
            } else if (cpuAbi.contains("armeabi-v7a")) {
                abi = "armeabi-v7a"
            } else if (cpuAbi.contains("arm64-v8a")) {
                abi = "arm64-v8a"
            }
        } catch (ex: Exception) {
        }

        return abi
    }
    private fun getIpAddressMaskForInterfaces(): String? {
        try {
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()
                // An interface is skipped only when it is both down and not named eth0.
                if (!intf!!.isUp && "eth0" != intf.displayName) {
                    continue
                }
                val enumIpAddr: List<InterfaceAddress> = intf.interfaceAddresses
                for (addr in enumIpAddr) {
                    if (addr.address is Inet4Address) {
                        val prefixLength: Int = addr.networkPrefixLength.toInt()
                        return calcMaskByPrefixLength(prefixLength)
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return "0.0.0.0"
    }

    /**
     * Builds a mask of `length` leading one bits and prints it one byte at a time, high byte
     * first. For example, 24 gives -1 shl 8 = 0xFFFFFF00, whose bytes from the top are 255, 255,
     * 255 and 0, so the result is 255.255.255.0.
     */
    private fun calcMaskByPrefixLength(length: Int): String? {
        var mask = -0x1 shl 32 - length
        var partsNum = 4
        var bitsOfPart = 8
        var maskParts = intArrayOf(0, 0, 0, 0)
        for (i in 0 until partsNum) {
            // The multiplication binds first, then shr and `and` apply left to right: (mask shr
            // 8*i) and 255 extracts byte i counting from the low end, which is stored from the
            // back of the array.
            var newPart = mask shr i * bitsOfPart and 255
            maskParts[partsNum - 1 - i] = newPart
        }
        var result = maskParts[0].toString()
        for (i in 1 until partsNum) {
            result = result + "." + maskParts[i]
        }
        return result
    }
    /**
     * Returns WiFi, 2G, 3G, 4G, 5G or 无网络 (no network). A mobile type not listed in the when below
     * keeps the 无网络 value even though a network is active.
     */
    private fun getNetworkState(context: Context): String {
        // 获取手机所有连接管理对象
        val manager = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

        // 获取NetworkInfo对象
        val networkInfo = manager.activeNetworkInfo
        var stateCode = "无网络"

        // Wi-Fi is checked first and returns early with both address and mask. On mobile data only
        // ip may change, and subnetMask keeps its default.
        if (networkInfo != null && networkInfo.isAvailable) {

            var cm = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
            if (cm != null) {
                var state = cm.state
                if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {

                    var wifiManager =
                        context.getSystemService(Context.WIFI_SERVICE)
                                as WifiManager
                    var wifiInfo = wifiManager.connectionInfo

                    val ipAddress = wifiInfo.ipAddress
                    val netmask = wifiManager.getDhcpInfo().netmask

                    // WifiManager reports the address and netmask as ints whose lowest byte is the
                    // first octet, which is the order intToIp expects.
                    ip = intToIp(ipAddress)
                    subnetMask = intToIp(netmask)
                    stateCode = "WiFi"
                    return stateCode
                }
            }
            cm = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
            if (cm?.isConnected() == true) {
                // The address comes from scanning all interfaces, not from the mobile interface
                // specifically.
                ip = getLocalIpAddress()
            }

            // 判断是否为移动数据连接
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            // 19 is the hidden LTE carrier aggregation network type
            when (telephonyManager.networkType) {
                TelephonyManager.NETWORK_TYPE_UMTS,
                TelephonyManager.NETWORK_TYPE_EVDO_0,
                TelephonyManager.NETWORK_TYPE_EVDO_A,
                TelephonyManager.NETWORK_TYPE_HSDPA,
                TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_EVDO_B,
                TelephonyManager.NETWORK_TYPE_EHRPD,
                TelephonyManager.NETWORK_TYPE_HSPAP,
                TelephonyManager.NETWORK_TYPE_HSUPA -> {
                    stateCode = "3G"
                }

                TelephonyManager.NETWORK_TYPE_LTE,
                19 -> {
                    stateCode = "4G"
                }

                TelephonyManager.NETWORK_TYPE_NR -> {
                    stateCode = "5G"
                }

                TelephonyManager.NETWORK_TYPE_CDMA,
                TelephonyManager.NETWORK_TYPE_EDGE,
                TelephonyManager.NETWORK_TYPE_GPRS,
                TelephonyManager.NETWORK_TYPE_1xRTT,
                TelephonyManager.NETWORK_TYPE_IDEN -> {
                    stateCode = "2G"
                }
            }
        } else {
            stateCode = "无网络"
        }

        return stateCode
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. It returns an
     * empty string when there is none or on a SocketException.
     */
    private fun getLocalIpAddress(): String {
        try {
            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in interfaces) {
                val addresses = Collections.list(networkInterface.inetAddresses)
                for (address in addresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress
                    }
                }
            }
        } catch (ex: SocketException) {
        }
        return ""
    }

    /**
     * Prints the lowest byte first. For example, 0x0101A8C0 gives 192.168.1.1.
     */
    private fun intToIp(ipInt: Int): String {
        return "${ipInt and 0xFF}.${ipInt shr 8 and 0xFF}.${ipInt shr 16 and 0xFF}.${ipInt shr 24 and 0xFF}"
    }
    /**
     * Opens the given camera and returns the largest supported picture area in units of 10,000
     * pixels. It returns 0 when the size list is null.
     */
    fun getCameraPixels(cameraId: Int): Int {
        var pixels = 0
        val camera = Camera.open(cameraId)
        val para = camera.parameters
        para["camera-id"] = 1
        val supportedPicSize = para.supportedPictureSizes
        if (supportedPicSize != null) {
            val widths = IntArray(supportedPicSize.size)
            val heights = IntArray(supportedPicSize.size)
            for (idx in supportedPicSize.indices) {
                val itemSize = supportedPicSize[idx]
                widths[idx] = itemSize.height
                heights[idx] = itemSize.width
            }
            // The two maxima are taken independently, so they may come from different supported
            // sizes.
            val maxWidth = getMaxNumber(widths)
            val maxHeight = getMaxNumber(heights)
            // For example, maxima of 4000 and 3000 give 12000000 / 10000 = 1200.
            pixels = maxWidth * maxHeight / 10000
            camera.release()
        }
        return pixels
    }
    /**
     * Seeds the maximum with the first element, so all-negative arrays work. An empty array
     * returns 0.
     */
    private fun getMaxNumber(arr: IntArray): Int {
        var max = 0
        for (idx in arr.indices) {
            max = if (idx == 0) arr[idx] else if (arr[idx] > max) arr[idx] else max
        }
        return max
    }
    /**
     * getRealSize gives the full panel size including system bars; DisplayMetrics is used only for
     * its per-axis dpi.
     */
    private fun setScreenSize() {
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val realSize = Point()
        requireActivity().windowManager.defaultDisplay.getRealSize(realSize)
        // The diagonal in inches is the hypotenuse of the two physical side lengths. For example,
        // 1080 by 2340 pixels at 400 dpi on both axes gives sides of 2.7 and 5.85 inches,
        // sqrt(41.5125) ≈ 6.44, which is shown as 6.4IN.
        val inch = sqrt((realSize.x / dm.xdpi).toDouble() * (realSize.x / dm.xdpi) + (realSize.y / dm.ydpi).toDouble() * (realSize.y / dm.ydpi))
        val index = DecimalFormat("#.0").format(inch)
        requireView().findViewById<TextView>(R.id.nqxtb_syapib_fule).text = "${index}IN"
        // Written as height*width, for example 2340*1080.
        requireView().findViewById<TextView>(R.id.lpr_uoweyw_ltclqox).text = "${realSize.y}*${realSize.x}"
    }
    /**
     * Memory the ActivityManager currently reports as available to the system, in bytes.
     */
    private fun getAvailMemory(): Long {
        val am = requireActivity().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val outInfo = ActivityManager.MemoryInfo()
        am.getMemoryInfo(outInfo)
        return outInfo.availMem
    }
    /**
     * Reads the first line of /proc/meminfo and converts its kB value to bytes. It returns 0 if
     * the line has fewer than two fields or an IOException occurs.
     */
    private fun getTotalMemory(): Long {
        val filePath = "/proc/meminfo"
        var initial_memory: Long = 0
        try {
            val lr = FileReader(filePath)
            val reader = BufferedReader(lr, 8192)
            val firstLine = reader.readLine()
            // For example, "MemTotal:   3809876 kB" splits into MemTotal:, 3809876 and kB, giving
            // 3809876 * 1024 bytes.
            val fields = firstLine.split(Regex("\\s+"))
            if (fields.size > 1) {
                val totalMemorySize = fields[1].toLong()
                initial_memory = totalMemorySize * 1024
            }
            reader.close()
            return initial_memory
        } catch (e: IOException) {}
        return initial_memory
    }
    /**
     * Free space on the data partition available to the app, computed as blocks times block size
     * in bytes.
     */
    fun getAvailableInternalMemorySize(): Long {
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }
    /**
     * Full size of the data partition in bytes, computed the same way from the total block count.
     */
    fun getTotalInternalMemorySize(): Long {
        val path: File = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return totalBlocks * blockSize
    }
}
