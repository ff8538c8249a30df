/*
 * Converts dp to pixels by the system density, and reports the device maker.
 */
package com.common.utils

import android.content.res.Resources
import android.os.Build

object DensityUtils {
    fun dp2px(dp: Float): Int {
        // Adding 0.5 before truncating rounds to nearest: 2 dp at density 2.75 gives 5.5, then 6.
        return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }
}

object DeviceUtils {
    fun getManufacturer(): String {
        return Build.MANUFACTURER
    }
}
