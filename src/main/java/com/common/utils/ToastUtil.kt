/*
 * Shows short toasts with the application context, so no screen is needed.
 */
package com.common.utils

import android.widget.Toast

object ToastUtil {
    fun showShort(message: String) {
        Toast.makeText(AppInfo.app, message, Toast.LENGTH_SHORT).show()
    }
}
