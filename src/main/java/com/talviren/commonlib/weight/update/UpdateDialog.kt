/*
 * Set up entirely in init from the cancelable flag; callers then supply the message and URL before
 * showing it.
 */
package com.talviren.commonlib.weight.update

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.talviren.commonlib.R

/**
 * 版本更新: 显示更新信息, "立即更新"用系统打开下载地址;
 * 不可取消(强制更新)时没有"以后再说", 返回键也关不掉
 */
class UpdateDialog(context: Context, cancelable: Boolean) : Dialog(context, R.style.BaseDialogTheme) {
    /**
     * Read when the user taps, so setDownloadUrl may be called any time before that tap.
     */
    private var mDownloadUrl = ""

    init {
        setContentView(R.layout.lib_dialog_update)
        setCancelable(cancelable)
        setCanceledOnTouchOutside(false)
        findViewById<View>(R.id.btnUpdateLater).apply {
            visibility = if (cancelable) View.VISIBLE else View.GONE
            setOnClickListener { dismiss() }
        }
        findViewById<View>(R.id.btnUpdateNow).setOnClickListener {
            // NEW_TASK allows the launch when the context is not an activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            // A dialog that cannot be cancelled stays open after the launch, so the update prompt
            // remains.
            if (cancelable) dismiss()
        }
    }

    fun setDownloadUrl(url: String) {
        mDownloadUrl = url
    }

    fun setUpdateMessage(message: String) {
        findViewById<TextView>(R.id.tvUpdateMessage).text = message
    }
}
