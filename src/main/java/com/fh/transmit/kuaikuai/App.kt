package com.fh.transmit.kuaikuai

import android.app.Application
import com.common.utils.AppInfo

/**
 * Gives the utilities their context.
 */
class App : Application() {
    override fun onCreate() {
        super.onCreate()
        AppInfo.app = this
    }
}
