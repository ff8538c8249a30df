/*
 * Shows a QR code built from the QrCodeBean passed in the launching intent, then waits for a peer
 * through TransmissionManager. The listener registered in initView keeps the peer address from
 * sendConnectSuccess and answers it with sendState after 1.5 seconds. When startTransmit fires, it
 * opens TransmitActivity with that address and the bean, then closes this screen.
 */
package com.valtetro.fustrff.rmtnck.qrreceive

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder

import com.bkorfscfdz.idfew.loadInter
import com.bkorfscfdz.idfew.loadNative
import com.app.ui.base.BaseActivity
import com.transfer.app.module.dialog.DownloadDialog
import com.transfer.app.module.transmission.TransmissionManager
import com.transfer.app.module.media.AudioItem
import com.transfer.app.module.media.DocumentItem
import com.transfer.app.module.media.MediaItem
import com.transfer.app.module.bean.AppItem
import com.transfer.app.module.bean.ContactItem
import com.transfer.app.module.bean.QrCodeBean
import com.fh.transmit.kuaikuai.R
import com.common.utils.ClickUtils
import com.common.utils.ObjectStringUtil
import com.common.utils.ScreenUtils

import org.jetbrains.anko.internals.AnkoInternals

class QrReceiveActivity : BaseActivity() {
    /**
     * These start empty and are set in initView to the lists TransmissionManager holds at that
     * moment; nothing else in this file reads them.
     */
    var photoList: List<MediaItem> = arrayListOf()
    var videoList: List<MediaItem> = arrayListOf()
    var documentsList: List<DocumentItem> = arrayListOf()
    var appList: List<AppItem> = arrayListOf()
    var audioList: List<AudioItem> = arrayListOf()
    var contactList: List<ContactItem> = arrayListOf()
    /**
     * Keeps this default until sendConnectSuccess runs, so a startTransmit that arrives first
     * passes it on unchanged.
     */
    var receiveIp = "0.0.0.0"
    var erCodeBean: QrCodeBean = QrCodeBean()

    override fun initData() {
        ScreenUtils.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.jzbg_uqgcvp_xbowpt))
        ScreenUtils.darkMode(this)
    }

    override fun setLayoutId(): Int {
        return R.layout.ufwwzz_ccfz
    }

    override fun initView(savedInstanceState: Bundle?) {
        loadNative(this, findViewById<FrameLayout>(R.id.mpv_rfwxku_qcuqq_okvtrw))

//   数据准备
        photoList = TransmissionManager.photoList
        videoList = TransmissionManager.videoList
        documentsList = TransmissionManager.documentsList
        appList = TransmissionManager.appList
        audioList = TransmissionManager.audioList
        contactList = TransmissionManager.contactList


        findViewById<ImageView>(R.id.uneo_vmptjh_ngld_pkzxva).setOnClickListener {
            finish()
        }


        ClickUtils.doubleClick(findViewById<AppCompatTextView>(R.id.bkmk_rpobcxu_joswosg_ajmflhh), object : ClickUtils.OnEvent {
            override fun onEventClick() {
                // The download dialog is shown only from the callback passed to loadInter, not
                // directly on the click.
                loadInter(this@QrReceiveActivity) {
                    DownloadDialog(this@QrReceiveActivity, "https://cdn.example/app.apk").show()
                }
            }
        })


        // The cast is to a non-null type, so a missing or null extra throws here and the screen
        // cannot open.
        erCodeBean = intent?.getSerializableExtra("erCodeBean") as QrCodeBean
        // The QR image encodes this serialized string, so the scanning side must be able to read
        // ObjectStringUtil's format.
        val json = ObjectStringUtil.objectToString(erCodeBean)
        createQrcode(json)

        TransmissionManager.receiveState(this, object : TransmissionManager.TransmissionStateListener {
            override fun receiveConnectSuccess() {
            }

            override fun sendConnectSuccess(content: String) {
                println("IUYRRTKJHJX-----------1")
                receiveIp = content
                // Handler() binds to the looper of the thread that creates it, so it is built on
                // the UI thread in case this callback runs on a thread without one.
                runOnUiThread {
                    Handler().postDelayed({
                        TransmissionManager.sendState(
                            this@QrReceiveActivity, content, 2
                        )
                    }, 1500)
                }
            }

            override fun startTransmit() {
                println("IUYRRTKJHJX-----------3")
                AnkoInternals.internalStartActivity(
                    this@QrReceiveActivity, TransmitActivity::class.java, arrayOf(Pair("isSend", true), Pair("erCodeBean", erCodeBean), Pair("receiveIp", receiveIp))
                )
                // Finishing after the launch takes this screen off the back stack, so going back
                // from TransmitActivity skips the QR screen.
                finish()
            }
        })
    }


    fun createQrcode(content: String) {
        // Encodes synchronously on the calling thread at a size of 200, and initView calls it on
        // the UI thread.
        val bitmap: Bitmap = QRCodeEncoder.syncEncodeQRCode(content, 200)
        findViewById<AppCompatImageView>(R.id.ugzv_janis_swgbhvn_qdqjsx).setImageBitmap(bitmap)
    }


}
