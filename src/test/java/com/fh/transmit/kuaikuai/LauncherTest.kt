/*
 * Checks the main screen's navigation. The content container starts with WardrobeFragment, the
 * device tab swaps in DeviceInfoFragment, and the settings and receive entries start their own
 * activities.
 */
package com.fh.transmit.kuaikuai

import com.app.main.activity.SettingsActivity
import com.tools.app.device.DeviceInfoFragment
import com.transfer.app.module.bean.QrCodeBean
import com.valtetro.fustrff.photopick.WardrobeFragment
import com.valtetro.fustrff.rmtnck.qrreceive.QrReceiveActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    @Test
    fun tabsSwapTheScreensAndEntriesOpenSettingsAndReceive() {
        val main = launch(MainActivity::class.java)
        // This is a lambda so that each call looks up whichever fragment fills main_content after
        // a tap has replaced it.
        val content = { main.supportFragmentManager.findFragmentById(R.id.main_content) }
        assertTrue(content() is WardrobeFragment)
        main.tap(R.id.main_tab_device)
        assertTrue(content() is DeviceInfoFragment)
        main.tap(R.id.main_settings)
        assertEquals(SettingsActivity::class.java.name, nextStarted().component!!.className)
        main.tap(R.id.main_receive)
        val receive = nextStarted()
        assertEquals(QrReceiveActivity::class.java.name, receive.component!!.className)
        // The receive screen must be started with a QrCodeBean in the erCodeBean extra.
        assertTrue(receive.getSerializableExtra("erCodeBean") is QrCodeBean)
    }
}
