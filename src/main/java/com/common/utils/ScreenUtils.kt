package com.common.utils

import android.app.Activity
import android.graphics.Color
import android.view.View

object ScreenUtils {
    /**
     * Lets the screen draw under a transparent status bar and gives the view the status bar's height
     * as top padding, so that its content starts below the bar.
     */
    fun setPaddingSmart(activity: Activity, view: View) {
        val decor = activity.window.decorView
        activity.window.statusBarColor = Color.TRANSPARENT
        decor.systemUiVisibility = decor.systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        val id = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        val height = if (id > 0) activity.resources.getDimensionPixelSize(id) else 0
        view.setPadding(view.paddingLeft, height, view.paddingRight, view.paddingBottom)
    }

    /**
     * Dark status bar icons, for a light screen; with dark false, light ones.
     */
    fun darkMode(activity: Activity, dark: Boolean = true) {
        val decor = activity.window.decorView
        val flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decor.systemUiVisibility = if (dark) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }
}
