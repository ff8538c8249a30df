/*
 * Dialogs of the wardrobe: a chooser between capture and import, and a delete confirmation built
 * on ConfirmDialog.
 */
package com.valtetro.fustrff.photopick

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.fh.transmit.kuaikuai.R
import com.widget.dialog.ConfirmDialog

/**
 * Asks how to add clothes: by taking a photo or by importing from the gallery.
 */
class WardrobeEnterDialog(activity: Activity) : Dialog(activity) {
    interface OnClickListener {
        fun capture()

        fun import()
    }

    private var listener: OnClickListener? = null

    init {
        setContentView(R.layout.dialog_wardrobe_enter)
        findViewById<View>(R.id.wardrobe_capture).setOnClickListener {
            // Each button dismisses first and then calls the listener; with none set, a tap only
            // closes the dialog.
            dismiss()
            listener?.capture()
        }
        findViewById<View>(R.id.wardrobe_import).setOnClickListener {
            dismiss()
            listener?.import()
        }
    }

    /**
     * Sets the capture and import listener; a later call replaces it.
     */
    fun setOnDeleteListener(listener: OnClickListener) {
        this.listener = listener
    }
}

/**
 * Asks before an item is deleted.
 */
class DeleteWardrobeDialog(activity: Activity) : ConfirmDialog(activity, "删除", "确定删除这件衣服吗？", "删除") {
    interface OnClickListener {
        fun delete()
    }

    fun setOnDeleteListener(listener: OnClickListener) {
        // ConfirmDialog runs this after dismissing, when the sure button is tapped.
        sureAction = listener::delete
    }
}
