package com.syrino.android.features.webui

import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.syrino.android.data.json.deserializeInto
import com.syrino.android.data.json.webui.JSConfirmDialogData
import com.syrino.android.data.json.webui.JSHeaderAttributionData
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.data.json.webui.JSMultiItemMenuData
import com.syrino.android.data.json.webui.JSReturnToAppData
import com.syrino.android.features.profile.screens.ProfileCallbackRunner
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.app.managers.AppUtil
import timber.log.Timber

/**
 * The calls a web page shown in the app makes into it (as `window.MNApp`): leaving the page back
 * to the app, with or without a result or a deep link, setting the header, asking for a menu or a
 * confirm dialog (each handed to its ProfileCallbackRunner case). The screen showing the page answers them
 * through [webInterface].
 */
class WebJSHooks(val webInterface: WebInterface)
{
    /** What a screen showing an app web page offers the page's hooks. */
    interface WebInterface
    {
        /** The screen's title bar, which the page may retitle or give a button. */
        val primaryTitle: TitleComponent

        /** Leaves the page; [resultJson] goes back to whoever opened it. */
        fun exitBack(resultJson: String? = null)

        /** Leaves the page and follows the app link [link]. */
        fun exitForward(link: String)

        /** Runs [script] in the page (on the UI thread). */
        fun evaluateJavascript(script: String)
    }

    private val gson = Gson()

    /** The page is done: [json] says whether to go back (with a result) or follow a link (ProfileCallbackRunner 24). */
    @JavascriptInterface
    fun returnToApp(json: String?)
    {
        val data = json.orEmpty().deserializeInto(JSReturnToAppData::class.java) ?: JSReturnToAppData()
        AppUtil.runOnUiThread(ProfileCallbackRunner(data, this, 24))
    }

    /** Sets the header's texts, avatar and line colour ([JSHeaderAttributionData]; ProfileCallbackRunner 22). */
    @JavascriptInterface
    fun setHeaderAttribution(json: String?)
    {
        json?.deserializeInto(JSHeaderAttributionData::class.java)?.let { AppUtil.runOnUiThread(ProfileCallbackRunner(this, it, 22)) }
    }

    /** Sets the header's right button, a text or an icon ([JSHeaderButtonData]; ProfileCallbackRunner 23). */
    @JavascriptInterface
    fun setHeaderButton(json: String?)
    {
        json?.deserializeInto(JSHeaderButtonData::class.java)?.let { AppUtil.runOnUiThread(ProfileCallbackRunner(this, it, 23)) }
    }

    /** Shows a menu of items ([JSMultiItemMenuData]); the pick or the cancel is posted back (ProfileCallbackRunner 25). */
    @JavascriptInterface
    fun showMultiItemMenu(json: String?)
    {
        json?.deserializeInto(JSMultiItemMenuData::class.java)?.let { AppUtil.runOnUiThread(ProfileCallbackRunner(it, this, 25)) }
    }

    /** Shows a confirm dialog ([JSConfirmDialogData]); the answer is posted back (ProfileCallbackRunner 26). */
    @JavascriptInterface
    fun showConfirmDialog(json: String?)
    {
        json?.deserializeInto(JSConfirmDialogData::class.java)?.let { AppUtil.runOnUiThread(ProfileCallbackRunner(it, this, 26)) }
    }

    /**
     * Tells the page the result of a native UI it asked for: a message event of [type] with
     * [payload] (null for none) under "data", posted to the page's window.
     */
    fun postMessage(type: String, payload: Any?)
    {
        val message = JsonObject().apply {
            addProperty("type", type)
            add("data", gson.toJsonTree(payload))
        }
        val script = "window.postMessage(${gson.toJson(message)}, '*');"
        Timber.d("Posting %s to the web page", type)
        AppUtil.runOnUiThread(Runnable { webInterface.evaluateJavascript(script) })
    }

    companion object
    {
        /** The name the page reaches the hooks under. */
        const val JS_INTERFACE_NAME = "MNApp"
    }
}
