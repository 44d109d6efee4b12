package com.syrino.android.features.webui

import android.webkit.WebView
import timber.log.Timber

/**
 * The functions the app calls in a web page it shows. A call whose answer is awaited sets
 * [awaitingResult] until the page answers "true".
 */
class WebJSFunctions(private val webView: WebView)
{
    /** Set while the page has not confirmed the last call that needs an answer. */
    var awaitingResult: Boolean = false

    /** Calls `window.[function]([argumentsJson])` in the page; the page's answer clears [awaitingResult]. */
    fun call(function: String, argumentsJson: String = "")
    {
        awaitingResult = true
        val script = "window.$function && window.$function($argumentsJson)"
        Timber.d("Calling web function %s", function)
        webView.evaluateJavascript(script) { answer ->
            // Only an answer of "true" confirms the call; anything else keeps waiting.
            if (answer.orEmpty().trim('"').toBoolean()) awaitingResult = false
        }
    }
}
