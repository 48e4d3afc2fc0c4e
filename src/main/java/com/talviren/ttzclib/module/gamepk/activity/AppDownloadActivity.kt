/*
 * Shows the app name and a QR code of a download link passed in through start, and downloads the
 * package on request. onCreate reads the link, then initUI draws the QR code, wires a long press
 * to a save menu handled by QrSaveClickListener, and wires the download button. The first press
 * builds and queues one DownloadTask, whose progress ApkDownLoadListener shows in the shared
 * NumProgressDialog; later presses only reopen that dialog. onDestroy cancels the task and frees
 * the QR bitmap.
 */
package com.talviren.ttzclib.module.gamepk.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Environment
import com.liulishuo.okdownload.DownloadTask
import com.talviren.commonlib.base.BaseActivity
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.kotlin.click
import com.talviren.commonlib.kotlin.logi
import com.talviren.commonlib.kotlin.longClick
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.ConstantsUtils
import com.talviren.commonlib.utils.QRCodeUtil
import com.talviren.commonlib.utils.StringUtils
import com.talviren.commonlib.utils.ToastUtils
import com.talviren.commonlib.web.ApkDownLoadListener
import com.talviren.commonlib.weight.dialog.NumProgressDialog
import com.talviren.ttzclib.R
import kotlinx.android.synthetic.main.activity_app_download.*
import java.io.File
import java.io.FileOutputStream

/**
 * 安装包下载页面
 */
class AppDownloadActivity : BaseActivity() {
    private var mDownloadUrl = ""
    private var mDownloadTask: DownloadTask?=null
    private lateinit var mDialog: NumProgressDialog
    /**
     * Internal so that QrSaveClickListener can read it; it is recycled in onDestroy.
     */
    internal var mQrCodeBitmap: Bitmap? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_download)
        mDownloadUrl = intent.getStringExtra(EXTRA_URL)
        logi("下载地址：$mDownloadUrl")
        initUI()
    }

    private fun initUI() {
        mDialog = NumProgressDialog(this, true, R.style.BaseDialogTheme)
        tvAppName.text = CommonLib.APP_NAME
        mQrCodeBitmap =
            QRCodeUtil.createQRCodeBitmap(mDownloadUrl, 400, 400)
        ivAppQRCode.setImageBitmap(mQrCodeBitmap)
        ivAppQRCode.longClick {
            AlertDialog.Builder(this)
                .setItems(arrayOf("保存二维码"), QrSaveClickListener(this))
                .show()
        }
        actionDownload.click {

            if (mDownloadTask == null) {
                // The current time in ms goes before the link's last segment, so each new task
                // gets its own file name in the cache folder.
                val fileName = System.currentTimeMillis().toString()+getUrlName(mDownloadUrl)
                mDownloadTask = DownloadTask.Builder(mDownloadUrl, getDiskCacheDir(this))
                    .setFilename(fileName)
                    // the minimal interval millisecond for callback progress
                    .setMinIntervalMillisCallbackProcess(30)
                    // do re-download even if the task has already been completed in the past.
                    .setPassIfAlreadyCompleted(false)
                    .build()
                mDownloadTask!!.enqueue(ApkDownLoadListener(this, mDialog))

            } else {
                mDialog.show()
            }
        }
    }
    //获取url最后名称
    private fun getUrlName(url:String):String{
        // Returns the text after the last slash, e.g. a/b/game.apk gives game.apk.
        return url.split("/").takeLast(1)[0]
    }
    private fun getDiskCacheDir(context: Context): File {
        // The external cache is used when storage is mounted or built in, and the internal cache
        // otherwise.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            context.externalCacheDir
        } else {
            context.cacheDir
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // A download still running stops with the page, so its listener lets the page go.
        mDownloadTask?.cancel()
        mQrCodeBitmap?.recycle()
    }

    internal fun saveBitmap(bm: Bitmap) {
        val f =
            File(ConstantsUtils.SDCARD_ROOT + "/QrCode/")
        if (!f.exists()) {
            f.mkdir()
        }
        // The name is fixed, so each save replaces the previous image.
        val file = File(ConstantsUtils.SDCARD_ROOT + "/QrCode/" + "QrCode.png")
        if (file.exists()) {
            file.delete()
        }
        //输出流
        val out = FileOutputStream(file)
        try {
            // PNG is lossless, so the quality value 90 has no effect on the output.
            if (bm.compress(Bitmap.CompressFormat.PNG, 90, out)) {
                out.flush()
                out.close()
                ToastUtils.showToast("保存成功: ${file.absolutePath}")
            } else {
                "保存失败".toast()
            }
        } catch (e: Exception) {
            "保存失败".toast()
            e.printStackTrace()
        } finally {
            // Closes the stream on every path, including when compress throws.
            out.close()
        }
    }

    companion object {
        private const val EXTRA_URL = "extra_url"
        fun start(context: Context, url: String) {
            // An empty link never opens the page; the user sees a toast instead.
            if (StringUtils.isEmpty(url)) {
                "找不到下载地址".toast()
                return
            }
            val intent = Intent(context, AppDownloadActivity::class.java)
            intent.putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }
}
