/*
 * Builds intents for picking or taking a photo and turns the result into a file path. The caller
 * starts takeBigPicture with a file from getNewPhotoPath and later passes that same file to
 * retrievePath.
 */
package com.talviren.commonlib.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File

/**
 * 网页上传图片用: 相册选取, 拍照, 取回图片路径
 */
object ImageUtil {

    fun getDirPath(): String = ConstantsUtils.SDCARD_ROOT + "/DCIM/upload"

    /**
     * Names are millisecond timestamps; neither this nor getDirPath creates the directory.
     */
    fun getNewPhotoPath(): String = getDirPath() + "/" + System.currentTimeMillis() + ".jpg"

    fun choosePicture(): Intent = Intent(Intent.ACTION_PICK).apply {
        setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
    }

    /**
     * 拍照, 原图写到 file. 7.0 起 file:// 不能给别的应用, 改用 FileProvider(包名.fileprovider)的 content:// 地址
     */
    fun takeBigPicture(context: Context?, file: File?): Intent {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (file != null) {
            val uri = if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
            } else Uri.fromFile(file)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        return intent
    }

    /**
     * 选取结果的文件路径: 有返回的 uri 就解析它(file:// 或媒体库 content://), 否则是拍照的 sourceFile
     */
    fun retrievePath(context: Context?, sourceFile: File?, data: Intent?): String {
        val uri = data?.data
        if (uri != null) {
            if ("file" == uri.scheme) return uri.path ?: ""
            context?.contentResolver?.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
                if (it.moveToFirst()) return it.getString(0) ?: ""
            }
            return ""
        }
        // No returned uri means a camera result, so the path is the file that was given to
        // takeBigPicture.
        return sourceFile?.absolutePath ?: ""
    }
}
