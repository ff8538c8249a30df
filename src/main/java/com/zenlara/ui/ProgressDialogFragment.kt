/*
 * Shows a progress dialog, not cancelable by default, with a message. show stores the message
 * resource and cancel flag before handing the fragment to the FragmentManager, and onViewCreated
 * then puts that text into the layout.
 */
package com.zenlara.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.fh.transmit.kuaikuai.R

class ProgressDialogFragment : DialogFragment() {
    private var messageResId: Int? = null

    companion object {
        fun newInstance(): ProgressDialogFragment {
            return ProgressDialogFragment()
        }
    }

    fun show(fragmentManager: FragmentManager, messageResId: Int, isCancelable: Boolean = false) {
        this.messageResId = messageResId
        setCancelable(isCancelable)
        // A transaction after the host has saved its state throws; the error is printed and no
        // dialog appears.
        try {
            show(fragmentManager, "progressDialogFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.gbjzsa_ulvjg_xeewh, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val messageTextView =
            getView()!!.findViewById<TextView>(R.id.svytr_loemowl_pcjxpn_xihyy)
        // The resource is kept only in a field, so an instance rebuilt by the system shows the
        // default string.
        messageTextView.text = getString(messageResId ?: R.string.klxnx_zwkhek_mmtj)
    }
}
