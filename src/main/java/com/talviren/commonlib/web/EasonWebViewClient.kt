package com.talviren.commonlib.web

import android.webkit.WebViewClient

open class EasonWebViewClient : WebViewClient() {
    /**
     * 是否网络地址(http/https), 其它协议(tel:, weixin: ...)不在 WebView 里加载
     */
    fun hasNetUrlRes(url: String): Boolean =
            url.startsWith("http://", true) || url.startsWith("https://", true)
}
