package com.common.utils

import android.content.Context
import android.content.pm.PackageManager

object ChannelUtils {
    /**
     * The channel named by the manifest's CHANNEL meta-data, or "" when there is none.
     */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.getString("CHANNEL") ?: ""
    }
}
