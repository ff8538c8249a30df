package com.transfer.app.module.transmission

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.fh.transmit.kuaikuai.R
import com.transfer.app.module.bean.AppItem
import com.transfer.app.module.bean.ContactItem
import com.transfer.app.module.media.AudioItem
import com.transfer.app.module.media.DocumentItem
import com.transfer.app.module.media.MediaItem
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.concurrent.thread

/**
 * What is to be sent, and the handshake between the two phones: each state is a UDP datagram that
 * holds its number. 1: the sender announces itself, 2: the receiver answers, 3: the transfer starts.
 */
object TransmissionManager {
    interface TransmissionStateListener {
        fun receiveConnectSuccess()

        fun sendConnectSuccess(content: String)

        fun startTransmit()
    }

    var photoList: List<MediaItem> = arrayListOf()
    var videoList: List<MediaItem> = arrayListOf()
    var documentsList: List<DocumentItem> = arrayListOf()
    var appList: List<AppItem> = arrayListOf()
    var audioList: List<AudioItem> = arrayListOf()
    var contactList: List<ContactItem> = arrayListOf()

    private var socket: DatagramSocket? = null
    private val main = Handler(Looper.getMainLooper())

    /**
     * Listens on the transfer_port setting and answers the peer's states on the main thread: 1 gives
     * sendConnectSuccess the peer's address ("host:port"), 2 calls receiveConnectSuccess, and 3
     * calls startTransmit and ends the listening. A new call replaces the last listener.
     */
    fun receiveState(context: Context, listener: TransmissionStateListener) {
        socket?.close()
        val listening = DatagramSocket(null)
        listening.reuseAddress = true
        listening.bind(InetSocketAddress(context.resources.getInteger(R.integer.transfer_port)))
        socket = listening
        thread {
            while (true) {
                val packet = DatagramPacket(ByteArray(16), 16)
                try {
                    listening.receive(packet)
                } catch (e: IOException) {
                    break
                }
                val address = "${packet.address.hostAddress}:${packet.port}"
                when (String(packet.data, 0, packet.length).trim()) {
                    "1" -> main.post { listener.sendConnectSuccess(address) }
                    "2" -> main.post { listener.receiveConnectSuccess() }
                    "3" -> {
                        listening.close()
                        main.post { listener.startTransmit() }
                    }
                }
            }
        }
    }

    /**
     * Tells the peer at ip ("host:port", or a host at the transfer_port setting) the state.
     */
    fun sendState(context: Context, ip: String, state: Int) {
        val port = ip.substringAfterLast(':', "").toIntOrNull() ?: context.resources.getInteger(R.integer.transfer_port)
        val host = if (ip.contains(':')) ip.substringBeforeLast(':') else ip
        thread {
            val bytes = state.toString().toByteArray()
            DatagramSocket().use { it.send(DatagramPacket(bytes, bytes.size, InetAddress.getByName(host), port)) }
        }
    }
}
