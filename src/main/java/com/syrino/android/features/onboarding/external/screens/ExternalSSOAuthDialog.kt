package com.syrino.android.features.onboarding.external.screens

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.BaseContainerDialog
import timber.log.Timber

/**
 * Single sign-on in a web view: loads the network's [authUrl] and closes as soon as the identity
 * provider redirects to a URL carrying the mobile user access token (MUAT). The dismiss listeners
 * get an intent read by [isSuccessfulResult] and [parseMuatToken].
 */
class ExternalSSOAuthDialog : BaseContainerDialog()
{
    companion object
    {
        private const val ARG_TITLE = "title"
        private const val ARG_AUTH_URL = "auth_url"
        private const val RESULT_SUCCESS = "result_success"
        private const val RESULT_MUAT = "result_muat"

        @JvmStatic
        fun create(title: MNString, authUrl: String): ExternalSSOAuthDialog
        {
            val dialog = ExternalSSOAuthDialog()
            dialog.title = title
            dialog.arguments = Bundle().apply { putString(ARG_AUTH_URL, authUrl) }
            return dialog
        }

        @JvmStatic
        fun isSuccessfulResult(intent: Intent?): Boolean = intent?.getBooleanExtra(RESULT_SUCCESS, false) == true

        /** The MUAT of a result; empty when the sign-on ended without one, null without a result. */
        @JvmStatic
        fun parseMuatToken(intent: Intent?): String? = intent?.let { it.getStringExtra(RESULT_MUAT) ?: "" }
    }

    var title: MNString = MNString.EMPTY
        private set

    private var muat: String? = null

    private val authUrl: String
        get() = getArgumentSafe(ARG_AUTH_URL, "")

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val webView = WebView(inflater.context)
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = object : WebViewClient()
        {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                interceptRedirect(request.url)

            override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?)
            {
                if (url != null) interceptRedirect(Uri.parse(url))
            }
        }
        if (savedInstanceState == null) webView.loadUrl(authUrl)
        return webView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Recreated (e.g. on rotation): the old dialog's close already told the flow, and its
        // dismiss listeners are gone, so a sign-on here could reach no one; it closes too.
        if (savedInstanceState != null) return dismiss()
        dialog?.setTitle(title.get(view))
    }

    /** True (and the dialog closes) when [uri] hands back the MUAT. */
    private fun interceptRedirect(uri: Uri): Boolean
    {
        if (uri.isOpaque) return false
        val token = uri.getQueryParameter(UrlUtil.MUAT_PARAM)
        if (token.isNullOrEmpty()) return false
        if (muat == null)
        {
            muat = token
            completeAuth()
        }
        return true
    }

    /** Hands the result to the dismiss listeners and closes. */
    fun completeAuth()
    {
        val token = muat.orEmpty()
        Timber.d("SSO authorization finished, MUAT received: %s", token.isNotEmpty())
        setReturnIntent(Intent().putExtra(RESULT_SUCCESS, token.isNotEmpty()).putExtra(RESULT_MUAT, token))
        dismiss()
    }
}
