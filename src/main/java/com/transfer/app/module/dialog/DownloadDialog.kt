package com.transfer.app.module.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.widget.dialog.ConfirmDialog

/**
 * Offers the app's download address, for a phone that lacks the app; the button opens it.
 */
class DownloadDialog(context: Context, url: String) : ConfirmDialog(context, "下载应用", url, "打开") {
    init {
        sureAction = { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
    }
}
