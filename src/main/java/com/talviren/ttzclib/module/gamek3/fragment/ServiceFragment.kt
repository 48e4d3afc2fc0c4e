/*
 * Shows the web page that ACONST.getKF gives in a WebView and answers the page's file inputs with
 * a photo from the gallery or the camera. EasonWebChromeClient passes each chooser request to one
 * of two callback methods, which store the pending ValueCallback and open an options dialog. The
 * dialog checks permissions, then starts a picker or camera activity. onActivityResult turns the
 * result into a file Uri for the stored callback, while every cancel, denial or failure reaches
 * restoreUploadMsg, which answers null.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import android.Manifest
import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.talviren.commonlib.base.BaseFragment
import com.talviren.commonlib.base.CommonLib
import com.talviren.commonlib.kotlin.loge
import com.talviren.commonlib.kotlin.toast
import com.talviren.commonlib.utils.ImageUtil
import com.talviren.commonlib.utils.PermissionUtil
import com.talviren.commonlib.web.EasonWebChromeClient
import com.talviren.ttzclib.R
import com.talviren.ttzclib.module.gamek3.utils.ACONST

import java.io.File

/**
 * 联系客服界面
 */
class ServiceFragment : BaseFragment(), EasonWebChromeClient.OpenFileChooserCallBack {

    /**
     * Both request codes are accepted in onActivityResult, so they only need to differ from each
     * other.
     */
    private val REQUEST_CODE_IMAGE_CAPTURE = 1 //拍照
    private var REQUEST_CODE_PICK_IMAGE = 0
    /**
     * Matched in onRequestPermissionsResult; any other request code goes to the superclass.
     */
    private val P_CODE_PERMISSIONS = 101
    /**
     * Set just before each camera launch and passed to retrievePath with every result, gallery
     * picks included, holding the last camera file or null.
     */
    private var mSourceFile: File? = null  //拍照图片源文件
    /**
     * Only one of these two callbacks is set per chooser request. The pending one must get exactly
     * one value, null on cancel, or the page's file input stops opening the chooser.
     */
    private var mUploadMsg: ValueCallback<Uri>? = null//android5.0以下选择图片的回调
    private var mUploadMsgForAndroid5: ValueCallback<Array<Uri>>? = null//android5.0及以上选择图片的回调

    /**
     * A single client instance, made along with the fragment and set on the WebView in
     * onViewCreated.
     */
    private val mClient = KeFuWebClient()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_service, container, false)
    }

    /**
     * Runs after onCreateView has returned the view, so requireView is valid all through this
     * method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The settings are applied before loadUrl, so the first page already runs with JavaScript,
        // file access and DOM storage.
        requireView().findViewById<WebView>(R.id.mKeFuWeb).settings?.apply {
            javaScriptEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            domStorageEnabled = true //允许DOM存储
            builtInZoomControls = false
        }

        // Passing this fragment routes file-chooser requests to the two callback methods below.
        requireView().findViewById<WebView>(R.id.mKeFuWeb).webChromeClient = object : EasonWebChromeClient(this) {

        }
        requireView().findViewById<WebView>(R.id.mKeFuWeb).loadUrl(ACONST.getKF(CommonLib.ctx))
        requireView().findViewById<WebView>(R.id.mKeFuWeb).webViewClient = mClient

        // Makes sure the ImageUtil.getDirPath directory exists before any photo is taken.
        fixDirPath()
    }

    /**
     * Returning true tells the WebView that this fragment will answer filePathCallback itself.
     */
    override fun openFileChooserCallBackAndroid5(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
        // The callback stays pending until onActivityResult or restoreUploadMsg answers it.
        mUploadMsgForAndroid5 = filePathCallback
        showOptions()
        return true
    }

    /**
     * The older WebView path; acceptType is ignored, so the dialog always offers images from both
     * sources.
     */
    override fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri>?, acceptType: String?) {
        mUploadMsg = uploadMsg
        showOptions()
    }

    /**
     * mkdirs also creates any missing parent directories of the photo folder.
     */
    private fun fixDirPath() {
        val path = ImageUtil.getDirPath()
        val file = File(path)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * 将保存的图片回调方法置为null
     */
    private fun restoreUploadMsg() {
        // Answers with null, then clears the field, so a second call does nothing.
        if (mUploadMsg != null) {
            mUploadMsg?.onReceiveValue(null)
            mUploadMsg = null
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5?.onReceiveValue(null)
            mUploadMsgForAndroid5 = null
        }
    }

    private fun showOptions() {
        val alertDialog = AlertDialog.Builder(context)
        // Fires on back press or outside tap; choosing an item does not trigger it.
        alertDialog.setOnCancelListener(DialogOnCancelListener())
        alertDialog.setTitle("请选择操作")
        val options = arrayOf("相册", "拍照")
        // which is the tapped index in options: 0 takes the gallery path, and any other value the
        // camera path.
        alertDialog.setItems(options) { _, which ->
            if (which == 0) { //相册选取
                // The gallery needs only read permission, and only from Android 6.0, where runtime
                // permissions exist.
                if (PermissionUtil.isOverMarshmallow()
                        && !PermissionUtil.isPermissionValid(activity, "android.permission.READ_EXTERNAL_STORAGE")) {
                    // The pending upload is released before asking, so once permission is granted
                    // the user has to pick the file again.
                    restoreUploadMsg()
                    requestPermissionsAndroidM() //android 6.0 申请权限
                } else {
                    try {
                        // If no activity can take the intent, startActivityForResult throws, and
                        // the catch answers the page with null.
                        val mSourceIntent = ImageUtil.choosePicture()
                        startActivityForResult(mSourceIntent, REQUEST_CODE_PICK_IMAGE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        restoreUploadMsg()
                    }
                }
            } else { //拍照选取
                // Below 6.0 the checks are skipped, since permissions were granted at install.
                if (PermissionUtil.isOverMarshmallow()) {
                    // Missing either storage-write or camera permission leads to a request for all
                    // three.
                    if (!PermissionUtil.isPermissionValid(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        restoreUploadMsg()
                        requestPermissionsAndroidM()
                        // return@setItems leaves only the click lambda; the list dialog dismisses
                        // itself after any item is tapped.
                        return@setItems
                    } else if (!PermissionUtil.isPermissionValid(activity, "android.permission.CAMERA")) {
                        restoreUploadMsg()
                        requestPermissionsAndroidM()
                        return@setItems
                    }
                }
                try {
                    // Each capture gets a fresh file, which is later passed to retrievePath
                    // together with the result intent.
                    mSourceFile = File(ImageUtil.getNewPhotoPath())

                    //调用拍照
                    val sourceIntent = ImageUtil.takeBigPicture(context, mSourceFile)
                    // The result comes back to onActivityResult under REQUEST_CODE_IMAGE_CAPTURE,
                    // where mSourceFile is read.
                    startActivityForResult(sourceIntent, REQUEST_CODE_IMAGE_CAPTURE)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // The toast points to permissions for any failure in making the photo file,
                    // building the intent or starting the camera.
                    toast("请去\"设置\"中开启本应用的相机和图片媒体访问权限")
                    restoreUploadMsg()
                }

            }
        }
        // show returns at once; the stored callback then waits for an item tap, a cancel or a
        // later activity result.
        alertDialog.show()
    }

    private fun requestPermissionsAndroidM() {
        // Callers reach this only on 6.0 or later, so this check repeats theirs.
        if (PermissionUtil.isOverMarshmallow()) {
            // All three are always requested together, whatever was missing.
            val needPermissionList = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA)

            // Fragment.requestPermissions delivers the answer to this fragment's
            // onRequestPermissionsResult with P_CODE_PERMISSIONS.
            requestPermissions(needPermissionList.toTypedArray(), P_CODE_PERMISSIONS)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            P_CODE_PERMISSIONS -> {
                // The toast comes first, then the release; nothing reopens the picker after a
                // grant.
                requestResult(permissions, grantResults)
                // Releases any callback still pending after the permission dialog; if it was
                // already cleared, this does nothing.
                restoreUploadMsg()
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    private fun requestResult(permissions: Array<out String>, grantResults: IntArray) {
        if (PermissionUtil.isOverMarshmallow()) {
            // Example: permissions [WRITE, READ, CAMERA] with results [granted, denied, denied]
            // give indexes [1, 2] and the text "读文件,摄像头". A denied permission outside these three
            // maps to "" but still adds a comma.
            val indexs = (0 until grantResults.size).filter {
                grantResults [it] != PackageManager.PERMISSION_GRANTED
            }

            val permissionNames = indexs.map {
                when (permissions[it]) {
                    Manifest.permission.READ_EXTERNAL_STORAGE -> "读文件"
                    Manifest.permission.WRITE_EXTERNAL_STORAGE -> "写文件"
                    Manifest.permission.CAMERA -> "摄像头"
                    else -> ""
                }
            }.joinToString(",", transform = { it })

            // The text is empty when every permission was granted, and then no toast is shown.
            if (permissionNames.isNotEmpty()) {
                toast("请允许使用\"$permissionNames\"权限, 以正常使用APP的所有功能.")
            }
        }
    }

    /**
     * Gallery and camera results both land here. The request code only decides whether the result
     * is handled at all; the SDK level decides which callback is answered.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled picker or camera answers the pending callback with null.
        if (resultCode != RESULT_OK) {
            mUploadMsg?.onReceiveValue(null)
            mUploadMsgForAndroid5?.onReceiveValue(null)
            return
        }
        // Results under any other request code are not handled here.
        if (requestCode == REQUEST_CODE_IMAGE_CAPTURE || requestCode == REQUEST_CODE_PICK_IMAGE) {
            try {
                // Below API 21 the single-Uri callback is used; from 21 up, the array callback is
                // used.
                if (Build.VERSION.SDK_INT < 21) {
                    if (mUploadMsg != null) {
                        // retrievePath gets both the camera file and the result intent, so one
                        // call serves camera and gallery results alike.
                        var sourcePath = ImageUtil.retrievePath(activity, mSourceFile, data)
                        // Only a non-empty path to an existing file is turned into a file Uri.
                        if (!TextUtils.isEmpty(sourcePath) && File(sourcePath).exists()) {
                            val uri = Uri.fromFile(File(sourcePath))
                            mUploadMsg?.onReceiveValue(uri)
                        } else {
                            loge ("sourcePath empty or not exists.")
                            restoreUploadMsg()
                        }
                    }
                } else if (Build.VERSION.SDK_INT >= 21) {

                    if (mUploadMsgForAndroid5 != null) {
                        val sourcePath = ImageUtil.retrievePath(activity, mSourceFile, data)
                        if (!TextUtils.isEmpty(sourcePath) && File(sourcePath).exists()) {
                            // The same existence check as above, but the Uri is wrapped in a
                            // one-element array, the form the newer callback takes.
                            val uris = arrayOf(Uri.fromFile(File(sourcePath)))
                            mUploadMsgForAndroid5?.onReceiveValue(uris)
                        } else {
                            loge ("sourcePath empty or not exists.")
                            restoreUploadMsg()
                        }
                    }
                }

            } catch (e: Exception) {
                // Failures are printed and the page's pending file input is answered with null.
                e.printStackTrace()
                restoreUploadMsg()
            }

        }
    }

    /**
     * An inner class so it can reach restoreUploadMsg; releasing the callback on cancel lets the
     * page open its chooser again.
     */
    private inner class DialogOnCancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(dialogInterface: DialogInterface) {
            restoreUploadMsg()
        }
    }
}
