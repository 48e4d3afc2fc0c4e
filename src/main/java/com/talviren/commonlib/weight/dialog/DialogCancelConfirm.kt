/*
 * Builder collects the message, labels and listener. build creates the dialog through the private
 * constructor, fills its views and wires both buttons, but does not show it.
 */
package com.talviren.commonlib.weight.dialog

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.talviren.commonlib.R

/**
 * 一条消息加左右两个按钮的对话框, 经 Builder 创建
 */
class DialogCancelConfirm private constructor(context: Context) : Dialog(context, R.style.BaseDialogTheme) {

    init {
        // The views exist only after this call, which build relies on when it calls findViewById.
        setContentView(R.layout.lib_dialog_cancel_confirm)
    }

    class Builder(private val context: Context) {
        private var message = ""
        private var leftText = "取消"
        private var rightText = "确定"
        private var listener: OnDoubleBtnClickListener? = null

        /**
         * Setters return the Builder, so calls chain.
         */
        fun setMessage(message: String) = apply { this.message = message }

        fun setBtnText(left: String, right: String) = apply {
            leftText = left
            rightText = right
        }

        fun setDoubleBtnClickListener(listener: OnDoubleBtnClickListener) = apply { this.listener = listener }

        /**
         * 没有监听时两个按钮都只关闭对话框
         */
        fun build(): DialogCancelConfirm {
            val dialog = DialogCancelConfirm(context)
            dialog.findViewById<TextView>(R.id.tvDialogMessage).text = message
            dialog.findViewById<TextView>(R.id.btnDialogLeft).apply {
                text = leftText
                // onClick returns Unit, so when a listener is set the elvis never dismisses; the
                // listener must close the dialog itself.
                setOnClickListener { listener?.onClick(dialog, true) ?: dialog.dismiss() }
            }
            dialog.findViewById<TextView>(R.id.btnDialogRight).apply {
                text = rightText
                // The right button reports isLeft as false.
                setOnClickListener { listener?.onClick(dialog, false) ?: dialog.dismiss() }
            }
            return dialog
        }
    }
}
