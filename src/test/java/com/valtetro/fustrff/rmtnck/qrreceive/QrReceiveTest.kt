/*
 * Robolectric tests that drive QrReceiveActivity, opened with a default QrCodeBean. One test
 * decodes the shown QR image with zxing and expects the bean's string form. Another acts as the
 * peer in a UDP handshake over loopback: it sends states 1 and 3, expects state 2 back, then
 * checks the TransmitActivity intent and that a fresh screen still accepts a peer. The last test
 * follows the download dialog and the back button.
 */
package com.valtetro.fustrff.rmtnck.qrreceive

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.common.utils.ObjectStringUtil
import com.fh.transmit.kuaikuai.R
import com.fh.transmit.kuaikuai.app
import com.fh.transmit.kuaikuai.dialog
import com.fh.transmit.kuaikuai.idle
import com.fh.transmit.kuaikuai.launch
import com.fh.transmit.kuaikuai.nextStarted
import com.fh.transmit.kuaikuai.tap
import com.fh.transmit.kuaikuai.text
import com.fh.transmit.kuaikuai.waitFor
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.transfer.app.module.bean.QrCodeBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

@RunWith(RobolectricTestRunner::class)
class QrReceiveTest {
    /**
     * The same bean is both the screen's extra and the expected QR content, so the two match by
     * construction.
     */
    private val bean = QrCodeBean()

    private fun open() = launch(QrReceiveActivity::class.java, Intent(app, QrReceiveActivity::class.java).putExtra("erCodeBean", bean))

    @Test
    fun qrCodeHoldsTheBean() {
        val bitmap = (open().findViewById<ImageView>(R.id.ugzv_janis_swgbhvn_qdqjsx).drawable as BitmapDrawable).bitmap
        // getPixels writes ARGB ints row by row, using the bitmap width as the stride, which is
        // the layout RGBLuminanceSource reads.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // zxing throws NotFoundException if it finds no QR code, and that fails the test.
        val code = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))))
        assertEquals(ObjectStringUtil.objectToString(bean), code.text)
    }

    @Test
    fun handshakeWithThePeerOpensTheTransferScreen() {
        val screen = open()
        // The timeout makes the later receive throw rather than hang if the screen never answers.
        val peer = DatagramSocket().apply { soTimeout = 5000 }
        val address = "127.0.0.1:${peer.localPort}"
        // Each state goes to the app's transfer_port as its decimal text, so state 1 is the single
        // byte "1".
        fun send(state: Int) = peer.send(DatagramPacket("$state".toByteArray(), 1, InetAddress.getLoopbackAddress(), app.resources.getInteger(R.integer.transfer_port)))
        send(1)
        waitFor { screen.receiveIp == address }
        idle(1500)
        val answer = DatagramPacket(ByteArray(16), 16)
        peer.receive(answer)
        assertEquals("2", String(answer.data, 0, answer.length))
        send(3)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        val transfer = nextStarted()
        assertEquals(TransmitActivity::class.java.name, transfer.component!!.className)
        // Comparing lists reports both extras in one failure message.
        assertEquals(listOf(true, address), listOf(transfer.getBooleanExtra("isSend", false), transfer.getStringExtra("receiveIp")))
        assertTrue(transfer.getSerializableExtra("erCodeBean") is QrCodeBean)
        assertTrue(screen.isFinishing)
        assertEquals("已连接：$address", launch(TransmitActivity::class.java, transfer).findViewById<TextView>(R.id.qxw_kprzbjl_rdxr_onac).text)

        // A fresh screen must again pick up state 1 from the same peer after the first screen has
        // handed off.
        val second = open()
        send(1)
        waitFor { second.receiveIp == address }
        peer.close()
    }

    @Test
    fun downloadOffersTheAppAndBackCloses() {
        val screen = open()
        screen.tap(R.id.bkmk_rpobcxu_joswosg_ajmflhh)
        // The confirm button starts an intent whose data is the same URL the dialog shows.
        assertEquals("https://cdn.example/app.apk", dialog().text(R.id.dialog_message))
        dialog().findViewById<View>(R.id.dialog_sure).tap()
        assertEquals("https://cdn.example/app.apk", nextStarted().dataString)
        screen.tap(R.id.uneo_vmptjh_ngld_pkzxva)
        assertTrue(screen.isFinishing)
    }
}
