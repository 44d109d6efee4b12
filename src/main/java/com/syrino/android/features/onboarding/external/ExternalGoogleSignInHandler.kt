package com.syrino.android.features.onboarding.external

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.internal.StringResourceValueReader
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import timber.log.Timber

/**
 * Google sign-in for external onboarding: asks Google for a server auth code, which becomes the
 * only login data of the onboarding credentials.
 */
object ExternalGoogleSignInHandler
{
    private const val REQUEST_SIGN_IN = 9001

    // The google-services resource that holds the web (server) client id.
    private const val SERVER_CLIENT_ID_RESOURCE = "default_web_client_id"

    /**
     * The OAuth client id of the app's server, which the auth code is issued for; empty when the
     * build carries none.
     */
    @JvmStatic
    val serverClientId: Lazy<String> = lazy {
        StringResourceValueReader(TechDebt.getContext()).getString(SERVER_CLIENT_ID_RESOURCE).orEmpty()
    }

    // Same options as ContextInitializer(16): a server auth code for serverClientId, and the email.
    private val client: Lazy<GoogleSignInClient> = lazy {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode(serverClientId.value)
            .requestEmail()
            .build()
        GoogleSignIn.getClient(TechDebt.getContext(), options)
    }

    /** Shows Google's account picker over the current screen; [onSuccess] gets the auth code. */
    @JvmStatic
    fun startSignIn(onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>)
    {
        val fragment = FragmentNavigator.getCurrentFragment()
        if (fragment == null || serverClientId.value.isEmpty())
        {
            Timber.w("Google Authorization unavailable (screen: %s, server client id set: %s)",
                fragment != null, serverClientId.value.isNotEmpty())
            MNCallback.safeInvoke(onError, CommandError.genericError())
            return
        }
        fragment.setActivityResultHandler(MNTriConsumer { requestCode, resultCode, data ->
            if (requestCode != REQUEST_SIGN_IN) return@MNTriConsumer
            fragment.setActivityResultHandler(null)
            if (resultCode == Activity.RESULT_CANCELED && data == null)
            {
                MNCallback.safeInvoke(onError, CommandError.canceledOperation())
                return@MNTriConsumer
            }
            try
            {
                val code = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)?.serverAuthCode
                if (code.isNullOrEmpty())
                {
                    MNCallback.safeInvoke(onError, CommandError.genericError())
                    return@MNTriConsumer
                }
                Timber.d("Google Authorization Successful")
                ExternalOnboarding.userCredentials.apply {
                    clearEmail()
                    clearPassword()
                    clearExternalCredentials()
                    setGoogleCredential(code)
                }
                MNCallback.safeInvoke(onSuccess, code)
            }
            catch (e: ApiException)
            {
                Timber.w(e, "Google Authorization Failed")
                MNCallback.safeInvoke(onError, CommandError(e))
            }
        })
        // Signed out first so the account picker shows every time.
        client.value.signOut().addOnCompleteListener {
            @Suppress("DEPRECATION")
            fragment.startActivityForResult(client.value.signInIntent, REQUEST_SIGN_IN)
        }
    }
}
