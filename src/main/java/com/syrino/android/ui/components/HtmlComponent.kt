package com.syrino.android.ui.components

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import app.callbacks.IndexedCallback

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.ui.components.todo.base.BaseComponent

import java.util.WeakHashMap

/**
 * Shows the model's HTML in a WebView. Taps on links go first to the custom URL handler; when it
 * does not take them, [openLinkWaitingForAuth] opens them (by default where they belong, while the
 * model is enabled: a link of the app in the app, another web link in the browser).
 */
class HtmlComponent(model: HtmlModel) : BaseComponent<HtmlComponent, HtmlModel>(model) {

    override val layoutResource: Int = 0

    val webView: WebView get() = rootView as WebView

    /** Receives a link the page asked to open (IndexedCallback 25). */
    var openLinkWaitingForAuth: MNConsumer<String>? = IndexedCallback(model, 25)

    /** Receives a video the page asked to play. */
    var openVideoWaitingForAuth: MNConsumer<JSVideoSourceData>? = null

    private var customUrlRequestHandler: ((String) -> Boolean)? = null

    /** [handler] returns true when it handled the URL; false lets the default handling run. */
    fun setCustomUrlRequestHandler(handler: (String) -> Boolean): HtmlComponent = apply {
        customUrlRequestHandler = handler
    }

    fun setOpenVideoHandler(handler: MNConsumer<JSVideoSourceData>?): HtmlComponent = apply {
        openVideoWaitingForAuth = handler
    }

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        WebView(inflater.context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun onInitializeLayout(view: View) {
        val web = view as WebView
        liveViews[web] = Unit
        web.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                handleUrl(request.url.toString())

            override fun onPageFinished(view: WebView, url: String?) {
                model.onWebViewWindowLoaded?.run()
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onRenderLayout() {
        val web = webView
        web.settings.javaScriptEnabled = model.isJSEnabled
        val scrolls = model.scrollType == HtmlModel.DocumentScrolling.VERTICAL
        web.isVerticalScrollBarEnabled = scrolls
        web.isHorizontalScrollBarEnabled = false
        web.overScrollMode = if (scrolls) View.OVER_SCROLL_IF_CONTENT_SCROLLS else View.OVER_SCROLL_NEVER
    }

    override fun onPopulateView() {
        if (loadedHtml == model.html && loadedBaseUrl == model.baseUrl) return
        loadedHtml = model.html
        loadedBaseUrl = model.baseUrl
        webView.loadDataWithBaseURL(model.baseUrl, model.html, model.mimeType, model.encoding, null)
    }

    private var loadedHtml: String? = null
    private var loadedBaseUrl: String? = null

    private fun handleUrl(url: String): Boolean {
        if (customUrlRequestHandler?.invoke(url) == true) return true
        openLinkWaitingForAuth?.accept(url)
        return true
    }

    companion object {
        private val liveViews = WeakHashMap<WebView, Unit>()

        /** Drops cookies, web storage and the cache of every web view still alive (on sign-out). */
        @JvmStatic
        fun clearCacheAndCookies() {
            CookieManager.getInstance().removeAllCookies(null)
            WebStorage.getInstance().deleteAllData()
            liveViews.keys.toList().forEach { it.clearCache(true) }
        }
    }
}
