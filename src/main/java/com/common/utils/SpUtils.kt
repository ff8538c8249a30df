/*
 * Reads and writes values in the private "app" preferences file, through the application that
 * AppInfo holds.
 */
package com.common.utils

import android.content.Context
import android.content.SharedPreferences

object SpUtils {
    /**
     * Fetched on each use, so AppInfo.app must already be set, as App.onCreate does.
     */
    private val sp: SharedPreferences
        get() = AppInfo.app.getSharedPreferences("app", Context.MODE_PRIVATE)

    fun set(key: String, value: String) = sp.edit().putString(key, value).apply()

    fun set(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun setLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    /**
     * A missing key reads as null here and as false in getBoolean.
     */
    fun getString(key: String): String? = sp.getString(key, null)

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)
}
