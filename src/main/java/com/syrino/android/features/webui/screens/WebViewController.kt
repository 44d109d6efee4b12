package com.syrino.android.features.webui.screens

import android.webkit.WebView

/** Drives the web screen's WebView: back steps through the page history before leaving. */
class WebViewController(val webView: WebView)
{
    fun load(url: String)
    {
        webView.loadUrl(url)
    }

    /**
     * Goes back one page when the WebView has history; otherwise runs [onNoHistory], which
     * leaves the screen.
     */
    fun handleBackButton(onNoHistory: Runnable)
    {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            onNoHistory.run()
        }
    }
}
