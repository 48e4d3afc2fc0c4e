/*
 * Receives okdownload callbacks for one APK download and drives a NumProgressDialog. taskStart
 * resets and shows the dialog, progress updates its percentage, and taskEnd either gives it an
 * install action or reports failure. install builds a view intent for the package file.
 */
package com.talviren.commonlib.web

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import android.view.View
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener1
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.weight.dialog.NumProgressDialog
import java.io.File

/**
 * 安装包下载: 进度显示在 dialog 里, 下载完成后 dialog 的按钮安装它
 */
class ApkDownLoadListener(private val context: Context, private val dialog: NumProgressDialog) : DownloadListener1() {

    override fun taskStart(task: DownloadTask, model: Listener1Assist.Listener1Model) {
        dialog.setProgress(0)
        dialog.show()
    }

    /**
     * Retry and connection events leave the dialog unchanged.
     */
    override fun retry(task: DownloadTask, cause: ResumeFailedCause) {}

    override fun connected(task: DownloadTask, blockCount: Int, currentOffset: Long, totalLength: Long) {}

    override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
        // The percentage is an integer: 512000 of 2048000 bytes gives 25. A total of 0 or less
        // skips the update.
        if (totalLength > 0) dialog.setProgress((currentOffset * 100 / totalLength).toInt())
    }

    override fun taskEnd(task: DownloadTask, cause: EndCause, realCause: Exception?, model: Listener1Assist.Listener1Model) {
        val file = task.file
        // Any end other than COMPLETED, or a missing file, leaves the dialog as it is and only
        // shows a toast.
        if (cause == EndCause.COMPLETED && file != null) {
            dialog.setProgress(100)
            dialog.setAction("安装", View.OnClickListener { install(file) })
        } else {
            ToastUtils.showToast("下载失败")
        }
    }

    /**
     * 7.0 起经 FileProvider(授权 包名.fileprovider)把文件交给安装器
     */
    private fun install(file: File) {
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        else Uri.fromFile(file)
        // NEW_TASK allows starting from a context that is not an activity, and the read grant lets
        // the installer open the content uri.
        context.startActivity(Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION))
    }
}
