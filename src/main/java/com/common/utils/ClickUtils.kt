package com.common.utils

import android.os.SystemClock
import android.view.View

object ClickUtils {
    interface OnEvent {
        fun onEventClick()
    }

    fun doubleClick(view: View, onEvent: OnEvent) {
        view.doubleClick(onEvent)
    }

    /**
     * Runs onEvent on a tap, but not on another tap of the same view within interval milliseconds.
     */
    fun View.doubleClick(onEvent: OnEvent, interval: Long = 500L) {
        var last: Long? = null
        setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (last == null || now - last!! >= interval) {
                last = now
                onEvent.onEventClick()
            }
        }
    }
}
