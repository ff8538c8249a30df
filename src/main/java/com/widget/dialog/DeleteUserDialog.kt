/*
 * A confirmation for revoking the agreement; its sure button runs the listener set last.
 */
package com.widget.dialog

import android.content.Context

class DeleteUserDialog(context: Context) :
    ConfirmDialog(context, "撤销协议", "撤销同意后将清除本应用的设置并退出应用，确定撤销吗？", "确定") {
    interface OnClickListen {
        fun onClickSure()
    }

    fun setSureListen(listen: OnClickListen) {
        sureAction = listen::onClickSure
    }
}
