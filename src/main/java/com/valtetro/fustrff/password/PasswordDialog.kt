/*
 * Confirmation before a password entry is deleted; the sure button runs the listener given last.
 */
package com.valtetro.fustrff.password

import android.app.Activity
import com.widget.dialog.ConfirmDialog

/**
 * Asks before the entry called name is deleted.
 */
class PasswordDialog(activity: Activity, name: String) : ConfirmDialog(activity, "删除", "确定删除“$name”吗？", "删除") {
    interface OnSelectButtonListener {
        fun sure()
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener) {
        // The bound reference replaces any earlier action; ConfirmDialog calls it after
        // dismissing.
        sureAction = listener::sure
    }
}
