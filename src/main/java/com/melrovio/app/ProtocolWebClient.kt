/*
 * Keeps link navigation inside the same WebView: both overloads load the target there and return
 * true, so no external browser opens.
 */
package com.melrovio.app

import android.webkit.WebResourceRequest
import android.webkit.WebView

class ProtocolWebClient : android.webkit.WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?, request: WebResourceRequest?
    ): Boolean {
        view?.loadUrl(request?.url?.toString());
        return true;
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        view?.loadUrl(url);
        return true;
    }
}
