/*
 * Wraps the Facebook SDK's callback-style login in an RxJava Observable. Each subscription finds
 * the current fragment's activity, registers a callback on the shared LoginManager and starts the
 * login. The callback turns success, cancel or error into one terminal event and unregisters
 * itself in each branch, so a later login does not also reach an earlier subscriber. The
 * credentials are rewritten before onNext, so subscribers already see them.
 */
package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook

import androidx.activity.result.ActivityResultRegistryOwner
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import io.reactivex.Observable
import timber.log.Timber

/**
 * Facebook sign-in for external onboarding. On success the Facebook token becomes the only login
 * data of the onboarding credentials.
 */
object ExternalFacebookPresenter
{
    private val PERMISSIONS = listOf("public_profile", "email")

    /** Starts the Facebook login on the main activity; emits the result once, or fails. */
    @JvmStatic
    fun authenticate(): Observable<LoginResult> = Observable.create { emitter ->
        val owner = FragmentNavigator.getCurrentFragment()?.activity as? ActivityResultRegistryOwner
        // The login needs an activity that can register for activity results; without one,
        // subscribers get a generic CommandError and no login starts.
        if (owner == null)
        {
            emitter.onError(CommandError.genericError())
            return@create
        }
        // A new CallbackManager for each subscription, so only this subscription's callback
        // receives the result.
        val callbackManager = CallbackManager.Factory.create()
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult>
        {
            override fun onSuccess(result: LoginResult)
            {
                Timber.d("Facebook Authorization Successful")
                loginManager.unregisterCallback(callbackManager)
                ExternalOnboarding.userCredentials.apply {
                    clearEmail()
                    clearPassword()
                    clearExternalCredentials()
                    setFacebookCredential(result.accessToken.token)
                }
                emitter.onNext(result)
                emitter.onComplete()
            }

            override fun onCancel()
            {
                loginManager.unregisterCallback(callbackManager)
                // A user cancel fails the stream with canceledOperation rather than completing
                // empty, so subscribers tell it from a real failure by the error.
                emitter.onError(CommandError.canceledOperation())
            }

            override fun onError(error: FacebookException)
            {
                Timber.w(error, "Facebook Authorization Failed")
                loginManager.unregisterCallback(callbackManager)
                emitter.onError(error)
            }
        })
        loginManager.logInWithReadPermissions(owner, callbackManager, PERMISSIONS)
    }
}
