/*
 * A tab bar swaps one fragment into main_content: each tab's click builds a new fragment from
 * tabs, and show marks only that tab selected; initData opens the wardrobe tab first.
 */
package com.fh.transmit.kuaikuai

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.app.main.activity.SettingsActivity
import com.app.ui.base.BaseActivity
import com.tools.app.device.DeviceInfoFragment
import com.transfer.app.module.bean.QrCodeBean
import com.valtetro.fustrff.password.PasswordListFragment
import com.valtetro.fustrff.photopick.WardrobeFragment
import com.valtetro.fustrff.rmtnck.qrreceive.QrReceiveActivity
import org.jetbrains.anko.startActivity

/**
 * The launcher: one tab each for the wardrobe, the password notebook and device info, and
 * entries that open the settings and the QR receive screen.
 */
class MainActivity : BaseActivity() {
    /**
     * Maps each tab view id to a constructor reference, so every tap makes a fresh fragment rather
     * than reusing one.
     */
    private val tabs = mapOf(
        R.id.main_tab_wardrobe to ::WardrobeFragment,
        R.id.main_tab_password to ::PasswordListFragment,
        R.id.main_tab_device to ::DeviceInfoFragment
    )

    override fun setLayoutId() = R.layout.activity_main

    override fun initView(savedInstanceState: Bundle?) {
        tabs.forEach { (id, fragment) -> findViewById<View>(id).setOnClickListener { show(id, fragment()) } }
        findViewById<View>(R.id.main_settings).setOnClickListener { startActivity<SettingsActivity>() }
        // Passes an empty QrCodeBean under the key "erCodeBean", as a Serializable extra.
        findViewById<View>(R.id.main_receive).setOnClickListener { startActivity<QrReceiveActivity>("erCodeBean" to QrCodeBean()) }
    }

    override fun initData() {
        show(R.id.main_tab_wardrobe, WardrobeFragment())
    }

    private fun show(tab: Int, fragment: Fragment) {
        tabs.keys.forEach { findViewById<View>(it).isSelected = it == tab }
        // commitNow applies the replace at once, before show returns.
        supportFragmentManager.beginTransaction().replace(R.id.main_content, fragment).commitNow()
    }
}
