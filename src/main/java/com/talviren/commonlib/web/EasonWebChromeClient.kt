/*
 * Forwards both file chooser entry points to the callback. The 5.0+ path passes the multi-uri
 * callback and the chooser params; the older path passes the single-uri callback and the accept
 * type, and drops capture.
 */
package com.talviren.commonlib.web

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 把网页的 <input type="file"> 交给 callBack 处理
 */
open class EasonWebChromeClient(private val callBack: OpenFileChooserCallBack) : WebChromeClient() {

    // Android 5.0 及以上
    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                   fileChooserParams: FileChooserParams?): Boolean =
            callBack.openFileChooserCallBackAndroid5(webView, filePathCallback, fileChooserParams)

    // Android 4.1 - 4.4 (系统隐藏的回调)
    override fun openFileChooser(uploadMsg: ValueCallback<Uri>?, acceptType: String?, capture: String?) =
            callBack.openFileChooserCallBack(uploadMsg, acceptType)

    interface OpenFileChooserCallBack {
        // Returning true tells WebView that the implementation will invoke filePathCallback
        // itself.
        fun openFileChooserCallBackAndroid5(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?,
                                            fileChooserParams: WebChromeClient.FileChooserParams?): Boolean

        // Older entry point; the implementation answers through uploadMsg.
        fun openFileChooserCallBack(uploadMsg: ValueCallback<Uri>?, acceptType: String?)
    }
}
