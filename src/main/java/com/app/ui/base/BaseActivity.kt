package com.app.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.androidx.utils.PlateInsideActivityUtil

/**
 * Sets the layout, then runs initView and initData. Each open screen is handed to
 * PlateInsideActivityUtil, so that popAllActivity can finish them all.
 */
abstract class BaseActivity : AppCompatActivity() {
    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PlateInsideActivityUtil.getInstance().addActivity(this)
        setContentView(setLayoutId())
        initView(savedInstanceState)
        initData()
    }

    override fun onDestroy() {
        PlateInsideActivityUtil.getInstance().removeActivity(this)
        super.onDestroy()
    }
}
