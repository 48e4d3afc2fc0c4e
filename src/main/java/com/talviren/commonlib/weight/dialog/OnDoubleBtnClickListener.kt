/*
 * DialogCancelConfirm calls this instead of dismissing, so implementations dismiss the dialog.
 */
package com.talviren.commonlib.weight.dialog

interface OnDoubleBtnClickListener {
    /**
     * isLeft: 点的是左边(取消)按钮
     */
    fun onClick(dialog: DialogCancelConfirm, isLeft: Boolean)
}
