/*
 * Lets the WebView load a non-empty URL only when hasNetUrlRes accepts it, and blocks other
 * non-empty URLs.
 */
package com.talviren.ttzclib.module.gamek3.fragment

import android.webkit.WebView

import com.talviren.commonlib.web.EasonWebViewClient

class KeFuWebClient : EasonWebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return if (!url.isNullOrEmpty()) {
            when {
                hasNetUrlRes(url) -> false
                else -> true
            }
        } else {
            // Null or empty URLs return false, leaving the load to the WebView.
            false
        }
    }
}
