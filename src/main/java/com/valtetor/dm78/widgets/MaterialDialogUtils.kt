/*
 * Builds and shows common MaterialDialog variants from nullable parts. showBasic and
 * showBasicWithCallback share basicBuilder, which sets title, content and button text only for
 * non-null arguments, so passing null leaves that part out. The class holds no state, and get
 * returns the single shared instance.
 */
package com.valtetor.dm78.widgets

import android.content.Context
import android.content.DialogInterface

import com.afollestad.materialdialogs.MaterialDialog

/**
 * MaterialDialog 的常用弹框。每个 show 方法都会立即显示弹框并把它返回给调用方。
 */
class MaterialDialogUtils private constructor() {

    companion object {
        private val INSTANCE = MaterialDialogUtils()

        @JvmStatic
        fun get(): MaterialDialogUtils = INSTANCE
    }

    /**
     * 标题、内容和按钮的基本弹框；negativeText 为 null 时不显示取消按钮。
     */
    fun showBasic(context: Context, title: String?, content: String?, positiveText: String?, negativeText: String?): MaterialDialog {
        return basicBuilder(context, title, content, positiveText, negativeText).show()
    }

    /**
     * 同 showBasic，点击任一按钮都回调 callback（由 which 区分确定/取消）。
     */
    fun showBasicWithCallback(context: Context?, title: String?, content: String?, positiveText: String?, negativeText: String?,
                              callback: MaterialDialog.SingleButtonCallback?): MaterialDialog {
        // context must not be null even though its type allows it; the !! throws
        // NullPointerException before any dialog is built.
        val builder = basicBuilder(context!!, title, content, positiveText, negativeText)
        // onAny sends every button press to the same callback. With a null callback, no button
        // callback is registered.
        callback?.let { builder.onAny(it) }
        return builder.show()
    }

    /**
     * 列表弹框，点击某一项回调 callback（which 为该项下标）。
     */
    fun showBasicList(context: Context, title: String?, items: Array<String>, callback: MaterialDialog.ListCallback?): MaterialDialog {
        val builder = MaterialDialog.Builder(context)
        title?.let { builder.title(it) }
        // items is spread into the vararg parameter; an empty array gives a dialog with no rows.
        builder.items(*items)
        callback?.let { builder.itemsCallback(it) }
        return builder.show()
    }

    /**
     * 选择图片的来源：第 0 项“拍摄”，第 1 项“从相册选择”。取消弹框时回调 cancelListener。
     */
    @JvmOverloads
    fun showSelectCameraList(context: Context, title: String?, callback: MaterialDialog.ListCallback?,
                             cancelListener: DialogInterface.OnCancelListener? = null): MaterialDialog {
        val builder = MaterialDialog.Builder(context)
        title?.let { builder.title(it) }
        builder.items("拍摄", "从相册选择")
        callback?.let { builder.itemsCallback(it) }
        // The cancel listener fires when the dialog is cancelled, such as by the back key, not
        // when an item is picked.
        cancelListener?.let { builder.cancelListener(it) }
        return builder.show()
    }

    private fun basicBuilder(context: Context, title: String?, content: String?, positiveText: String?, negativeText: String?): MaterialDialog.Builder {
        val builder = MaterialDialog.Builder(context)
        title?.let { builder.title(it) }
        content?.let { builder.content(it) }
        positiveText?.let { builder.positiveText(it) }
        negativeText?.let { builder.negativeText(it) }
        return builder
    }
}
