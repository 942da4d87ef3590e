/*
 * Shared, stateless dialog-cancel listener that only shows a short toast saying the dialog was
 * cancelled; the dialog itself is not touched.
 */
package com.valtetor.dm78.ui.mine.setting.about.view

import android.content.DialogInterface
import com.valtetor.dm78.utils.ToastUtil

object CancelDialogListener : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        ToastUtil.showShortToast("取消了 Dialog")
    }
}
