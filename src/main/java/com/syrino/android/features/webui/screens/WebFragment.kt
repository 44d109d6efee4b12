package com.syrino.android.features.webui.screens

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.webui.MNWebChromeClient
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.features.webui.WebUiDestination
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.RichGutterModel
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * The in-app browser: a full-screen screen showing one web page. Back steps through the page's
 * history first; when the screen closes, a caller that opened it with a request id gets a result
 * under that id. The page reaches the app as `MNApp` ([WebJSHooks]); what it hands back when it
 * returns to the app is that result.
 */
class WebFragment : MBDialog(), WebJSHooks.WebInterface
{
    private val destination: WebUiDestination by lazy {
        @Suppress("DEPRECATION")
        requireArguments().getSerializable(ARG_DESTINATION) as WebUiDestination
    }

    private val requestId: String? by lazy { arguments?.getString(ARG_REQUEST_ID) }

    /** Set when the screen is on its way out, so back handling does not step through history. */
    var isClosing: Boolean = false

    /** Work to run once, the next time the screen is asked to continue (e.g. after a sign-in). */
    var pendingAction: MNAction? = null

    lateinit var webViewController: WebViewController
        private set

    /** The payload the page returned to the app with (JSON), posted as the result on close. */
    private var resultJson: String? = null

    /** The title bar over the page: back, then the page's title (a rich title the page's hooks may set). */
    override val primaryTitle: TitleComponent by lazy {
        TitleComponent(TitleModel().configureFor(this).addLeftItem(RichGutterModel().setId("ID:Left_Title").setTitle(destination.title)))
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val webView = WebView(inflater.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = WebViewClient()
            webChromeClient = MNWebChromeClient()
            addJavascriptInterface(WebJSHooks(this@WebFragment), WebJSHooks.JS_INTERFACE_NAME)
        }
        webViewController = WebViewController(webView)
        webViewController.load(destination.url)
        return LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(primaryTitle.createView(inflater, this))
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onDestroyView()
    {
        if (::webViewController.isInitialized) {
            webViewController.webView.removeJavascriptInterface(WebJSHooks.JS_INTERFACE_NAME)
            webViewController.webView.destroy()
        }
        super.onDestroyView()
    }

    override fun onBackPressed()
    {
        if (isClosing || !::webViewController.isInitialized) {
            super.onBackPressed()
            return
        }
        webViewController.handleBackButton { leave() }
    }

    private fun leave()
    {
        super.onBackPressed()
    }

    override fun exitBack(resultJson: String?)
    {
        this.resultJson = resultJson
        isClosing = true
        dismiss()
    }

    override fun exitForward(link: String)
    {
        exitBack()
        DeepLinkManager.handleLink(link)
    }

    override fun evaluateJavascript(script: String)
    {
        webViewController.webView.evaluateJavascript(script, null)
    }

    override fun onDismiss(dialog: DialogInterface)
    {
        super.onDismiss(dialog)
        requestId?.let {
            Timber.d("Web page %s closed, posting result %s", destination.url, it)
            MBFragment.postOrUpdateResult(it, destination.url)
            // The screens that open a page listen with the fragment-result API; the payload under RESULT.
            if (isAdded) parentFragmentManager.setFragmentResult(it, bundleOf(RESULT to resultJson.orEmpty()))
        }
    }

    companion object
    {
        private const val ARG_DESTINATION = "web_ui_destination"
        private const val ARG_REQUEST_ID = "web_ui_request_id"

        /** The result bundle's key for the payload the page returned with ("" for none). */
        const val RESULT = "web_ui_result"

        /** The screen for [destination]; with [requestId], it posts a result under it on close. */
        @JvmStatic
        @JvmOverloads
        fun create(destination: WebUiDestination, requestId: String? = null): WebFragment =
            WebFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_DESTINATION, destination)
                    putString(ARG_REQUEST_ID, requestId)
                }
            }
    }
}
