package com.common.utils

import android.app.Application

/**
 * Holds the application, which the App class sets at start, for the utilities that need a context.
 */
object AppInfo {
    lateinit var app: Application

    fun getAppVersionName(): String {
        return app.packageManager.getPackageInfo(app.packageName, 0).versionName ?: ""
    }
}
