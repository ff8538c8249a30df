package com.widget.dialog

import android.content.Context

/**
 * The two confirmations of unregistering: step 0 explains it, step 1 asks once more.
 */
class UnRegistAccountDialog(context: Context, step: Int) : ConfirmDialog(
    context, "注销账号",
    if (step == 0) "注销后将清除本应用的数据且无法恢复。" else "请再次确认：注销后将退出应用。",
    if (step == 0) "同意并继续" else "确认注销"
) {
    interface OnClickListen {
        fun onClickAgree()
    }

    fun setSureListen(listen: OnClickListen) {
        sureAction = listen::onClickAgree
    }
}
