/*
 * Opens the network's SSO authentication URL in a web view under a header with Cancel, a title, a
 * spinner and Done. The web view client shows the spinner when a page starts and hides it when it
 * finishes. Done shows a loading dialog and refreshes AppSession, passing
 * ProfileActionConsumer(this, 3) as its callback. Cancel dismisses the dialog at once.
 * onDestroyView destroys the web view and clears every view reference.
 */
package com.syrino.android.features.profile.screens

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.MBDialog

/**
 * On a network whose members sign in through its identity provider, the profile (or the email)
 * is edited on the provider's own pages, shown here in a web view. Done refreshes the session, so
 * the app shows what was changed there ([ProfileActionConsumer] 3 closes the dialog once it is
 * back); Cancel closes it as it is.
 */
class SSOProfileDialog : MBDialog() {

    companion object {
        const val ARGUMENT_PROFILE = "profile"

        /** [isProfileEdit] true edits the profile, false the account's email. */
        @JvmStatic
        fun create(isProfileEdit: Boolean): SSOProfileDialog = SSOProfileDialog().apply {
            // Keeps arguments already set and adds the flag that picks the header title.
            arguments = (arguments ?: Bundle()).apply { putBoolean(ARGUMENT_PROFILE, isProfileEdit) }
        }
    }

    @JvmField var mWebView: WebView? = null
    @JvmField var mHeaderSpinner: ProgressBar? = null

    /** The dialog's content, animated out once the session is refreshed. */
    var contentView: View? = null
        /**
         * Only onCreateView and onDestroyView write it; others may only read it.
         */
        private set

    /**
     * JavaScript is enabled for the provider's pages, so the lint warning is suppressed here.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // Without the argument the title defaults to profile edit; the flag only changes the
        // title, as both modes load the same URL.
        val isProfileEdit = getArgumentSafe(ARGUMENT_PROFILE, true)
        val spinner = ProgressBar(context).apply { isIndeterminate = true }
        val webView = WebView(context).apply {
            settings.javaScriptEnabled = true
            // The client captures the local spinner, so it toggles that view directly rather than
            // going through mHeaderSpinner.
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    spinner.visibility = View.VISIBLE
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    spinner.visibility = View.GONE
                }
            }
            // Loading starts as soon as the view is built, before the dialog is shown.
            loadUrl(Network.current().ssoAuthenticationUrl)
        }
        val header = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(Button(context).apply {
                setText(R.string.sso_profile_cancel)
                setOnClickListener { cancel() }
            })
            addView(TextView(context).apply {
                setText(if (isProfileEdit) R.string.sso_profile_title else R.string.sso_email_title)
                gravity = Gravity.CENTER
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(spinner)
            addView(Button(context).apply {
                setText(R.string.sso_profile_done)
                setOnClickListener { done() }
            })
        }
        mWebView = webView
        mHeaderSpinner = spinner
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(header, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // Zero height with weight 1 makes the web view fill everything below the header.
            addView(webView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }.also { contentView = it }
    }

    override fun onDestroyView() {
        // Destroys the web view before dropping the reference, and calls super only after all
        // views are released.
        mWebView?.destroy()
        mWebView = null
        mHeaderSpinner = null
        contentView = null
        super.onDestroyView()
    }

    fun cancel() {
        dismiss()
    }

    private fun done() {
        // Shown before the refresh starts; this method does not close it.
        LoadingDialog.showDark()
        AppSession.refresh(this, ProfileActionConsumer(this, 3))
    }
}
