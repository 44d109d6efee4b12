/*
 * Runs the code-for-token exchange off the main thread. requestAccessToken shows a transparent
 * loading dialog, exchange posts the form to the token endpoint on an io thread, and the outcome
 * returns on the main thread to onAccessToken or onAccessTokenFailed. Both close the loading
 * dialog and then end the auth dialog. A holder is made for each code, and only the companion's
 * lazily built OkHttpClient is shared between holders.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import android.content.Intent
import com.google.gson.JsonParser
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.dialogs.LoadingDialog
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import timber.log.Timber

/**
 * Trades a LinkedIn authorization code for an access token on behalf of [dialog], then closes the
 * dialog with the token (and its lifetime) or the error.
 */
class LinkedInAuthModelHolder(val dialog: ExternalLinkedInDialog)
{
    companion object
    {
        const val ACCESS_TOKEN_URL = "https://www.linkedin.com/oauth/v2/accessToken"

        // Built on first use and then reused by every exchange.
        private val client by lazy { OkHttpClient() }
    }

    fun requestAccessToken(code: String)
    {
        LoadingDialog.showTransparent()
        // A CommandError thrown by exchange reaches onAccessTokenFailed as it is; any other
        // throwable, such as an IO or JSON parse failure, is wrapped in a CommandError.
        Single.fromCallable { exchange(code) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (token, expiresIn) -> onAccessToken(token, expiresIn) },
                { throwable -> onAccessTokenFailed(throwable as? CommandError ?: CommandError(throwable)) }
            )
    }

    // The loading dialog closes first so it does not outlive the auth dialog; the result intent is
    // set before dismissal so the dismiss listeners see it.
    private fun onAccessToken(token: String, expiresIn: Long)
    {
        Timber.i("Authorize: Authentication Successful!")
        LoadingDialog.close()
        dialog.setReturnIntent(
            Intent().putExtra("result_success", true)
                .putExtra("result_token", token)
                .putExtra("result_expires", expiresIn)
        )
        dialog.dismiss()
    }

    private fun onAccessTokenFailed(error: CommandError)
    {
        LoadingDialog.close()
        Timber.w(error)
        ExternalLinkedInDialog.onAuthorizationFailed(dialog, error)
    }

    private fun exchange(code: String): Pair<String, Long>
    {
        val body = FormBody.Builder()
            .add("grant_type", "authorization_code")
            .add("code", code)
            .add("redirect_uri", ExternalLinkedInDialog.REDIRECT_URL)
            .add("client_id", Config.LINKEDIN_ID)
            .add("client_secret", Config.LINKEDIN_SECRET)
            .build()
        client.newCall(Request.Builder().url(ACCESS_TOKEN_URL).post(body).build()).execute().use { response ->
            val text = response.body?.string().orEmpty()
            // A non-2xx reply fails the Single with the HTTP status and the body text, which is
            // why the body is read before this check.
            if (!response.isSuccessful) throw CommandError(response.code, text, true)
            // A body that is not a JSON object throws here and fails the exchange in the same way.
            val json = JsonParser.parseString(text).asJsonObject
            // A missing expires_in gives a lifetime of 0; a missing access_token throws, so the
            // sign-in fails instead of passing on an empty token.
            return json.get("access_token").asString to (json.get("expires_in")?.asLong ?: 0L)
        }
    }
}
