package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** An HTML document for [HtmlComponent]: the markup, its base URL, encoding and scrolling. */
class HtmlModel : BaseComponentModel<HtmlModel>() {

    enum class DocumentScrolling {
        /** The web view grows with its content; an enclosing view scrolls. */
        NONE,
        /** The web view scrolls its own content vertically. */
        VERTICAL,
    }

    var html: String = ""
        private set
    var baseUrl: String? = null
        private set
    var mimeType: String = MIME_TEXT_HTML
        private set
    var encoding: String = ENCODING_UTF8
        private set
    var isJSEnabled: Boolean = false
        private set
    var scrollType: DocumentScrolling = DocumentScrolling.VERTICAL
        private set

    /** Runs once the page reports its window loaded. */
    var onWebViewWindowLoaded: MNAction? = null

    /** Sets the markup; the component loads it (set the base URL first). */
    fun setHtml(html: String): HtmlModel = apply { this.html = html; markDirty() }

    fun setBaseUrl(url: String?): HtmlModel = apply { baseUrl = url }

    fun setMimeTextHtml(): HtmlModel = apply { mimeType = MIME_TEXT_HTML }

    fun setTextEncodingUtf8(): HtmlModel = apply { encoding = ENCODING_UTF8 }

    fun setJSEnabled(enabled: Boolean): HtmlModel = apply { isJSEnabled = enabled }

    fun setScrollType(type: DocumentScrolling): HtmlModel = apply { scrollType = type }

    fun setOnWebViewWindowLoaded(action: MNAction?): HtmlModel = apply { onWebViewWindowLoaded = action }

    companion object {
        const val MIME_TEXT_HTML = "text/html"
        const val ENCODING_UTF8 = "UTF-8"
    }
}
