package com.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.fh.transmit.kuaikuai.R

/**
 * A dialog with a title, a message, a cancel button that closes it and a sure button that calls
 * onSure; the app's dialogs build on it.
 */
open class ConfirmDialog(context: Context, title: String, message: String, sure: String) : Dialog(context) {
    /**
     * What the sure button does once it has closed the dialog.
     */
    protected var sureAction: (() -> Unit)? = null

    init {
        setContentView(R.layout.dialog_confirm)
        findViewById<TextView>(R.id.dialog_title).text = title
        findViewById<TextView>(R.id.dialog_message).text = message
        findViewById<TextView>(R.id.dialog_sure).text = sure
        findViewById<View>(R.id.dialog_cancel).setOnClickListener { dismiss() }
        findViewById<View>(R.id.dialog_sure).setOnClickListener { onSure() }
    }

    protected open fun onSure() {
        dismiss()
        sureAction?.invoke()
    }
}
