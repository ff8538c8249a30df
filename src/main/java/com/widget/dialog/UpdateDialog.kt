package com.widget.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import com.fh.transmit.kuaikuai.R

/**
 * Offers the new version; its button opens downloadUrl. With mustUpdate there is no way to close it.
 */
class UpdateDialog(context: Context, versionId: String, versionBody: String, private val downloadUrl: String, private val mustUpdate: Boolean) :
    ConfirmDialog(context, "发现新版本 V$versionId", versionBody, "立即更新") {
    init {
        setCancelable(!mustUpdate)
        findViewById<View>(R.id.dialog_cancel).visibility = if (mustUpdate) View.GONE else View.VISIBLE
    }

    override fun onSure() {
        if (!mustUpdate) dismiss()
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
    }
}
