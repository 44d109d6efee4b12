package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.BaseContainerDialog
import java.util.UUID

/**
 * LinkedIn sign-in: shows LinkedIn's authorization page and, once it redirects back with a code,
 * has [LinkedInAuthModelHolder] trade the code for an access token. When the dialog closes,
 * [accessToken] holds the token, or [error] says why there is none.
 */
class ExternalLinkedInDialog : BaseContainerDialog()
{
    companion object
    {
        const val AUTHORIZATION_URL = "https://www.linkedin.com/oauth/v2/authorization"
        const val REDIRECT_URL = "https://localhost/linkedin/auth"
        private const val SCOPE = "openid profile email"

        /** Ends the sign-in with [error]; the dismiss listeners see it. */
        @JvmStatic
        fun onAuthorizationFailed(dialog: ExternalLinkedInDialog, error: CommandError)
        {
            dialog.error = error
            dialog.setReturnIntent(Intent().putExtra("result_success", false))
            dialog.dismiss()
        }
    }

    var accessToken: String = ""
        private set

    var error: CommandError? = null
        private set

    private val state = UUID.randomUUID().toString()

    private var codeReceived = false

    init
    {
        // Added first, so the token and error are in place for every other listener.
        addOnDismissListener(OnDialogDismissListener { intent ->
            if (intent?.getBooleanExtra("result_success", false) == true)
            {
                accessToken = intent.getStringExtra("result_token").orEmpty()
            }
            else if (error == null)
            {
                error = CommandError.canceledOperation()
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val webView = WebView(inflater.context)
        webView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient()
        {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean =
                interceptRedirect(request.url)
        }
        if (savedInstanceState == null)
        {
            webView.loadUrl(
                Uri.parse(AUTHORIZATION_URL).buildUpon()
                    .appendQueryParameter("response_type", "code")
                    .appendQueryParameter("client_id", Config.LINKEDIN_ID)
                    .appendQueryParameter("redirect_uri", REDIRECT_URL)
                    .appendQueryParameter("state", state)
                    .appendQueryParameter("scope", SCOPE)
                    .build().toString()
            )
        }
        // Recreated (e.g. on rotation): the old dialog's close already told the flow, and its
        // dismiss listeners are gone, so a sign-in here could reach no one; it closes too.
        else dismiss()
        return webView
    }

    private fun interceptRedirect(uri: Uri): Boolean
    {
        if (!uri.toString().startsWith(REDIRECT_URL)) return false
        if (codeReceived) return true
        val code = uri.getQueryParameter("code")
        if (code.isNullOrEmpty() || uri.getQueryParameter("state") != state)
        {
            // LinkedIn reports a refusal (or a cancel) as an error parameter on the redirect.
            val refused = uri.getQueryParameter("error") == "user_cancelled_authorize"
            onAuthorizationFailed(this, if (refused) CommandError.canceledOperation() else CommandError.genericError())
            return true
        }
        codeReceived = true
        LinkedInAuthModelHolder(this).requestAccessToken(code)
        return true
    }
}
