/*
 * Handles the one save item of the QR long-press menu, so which is ignored: it saves the page's QR
 * bitmap, or shows a toast when no bitmap was made.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.content.DialogInterface
import com.talviren.commonlib.utils.ToastUtils

internal class QrSaveClickListener(private val activity: AppDownloadActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (activity.mQrCodeBitmap == null) {
            ToastUtils.showToast("二维码生成失败")
        } else {
            activity.saveBitmap(activity.mQrCodeBitmap!!)
        }
    }
}
