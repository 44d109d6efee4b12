/*
 * Obtains the Firebase messaging token and hands it to AppConfig.updateDeviceToken. Both the
 * intent handler and updateFCMInstallation start from getFirebaseToken, which routes the outcome
 * of the asynchronous token task to a success or a failure consumer. The token overload is guarded
 * by the shared tokenRequested flag. On success it checks the token with
 * validateNotificationSettings before calling onNext.
 */
package com.syrino.android.contexts.services

import android.app.IntentService
import android.content.Intent
import app.consumers.ResultConsumer
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.extensions.redact
import timber.log.Timber

class RegistrationIntentService : IntentService("RegistrationIntentService")
{
    @Deprecated("Deprecated in Java")
    override fun onHandleIntent(intent : Intent?)
    {
        // The token is sent to the server (then checked) and the topics subscribed: ResultConsumer 14; 15 logs a failure.
        getFirebaseToken(
        {
            Timber.d("Setting device token to: '${redact(it)}'")
            ResultConsumer(14).accept(it)
        },
        {
            ResultConsumer(15).accept(it)
        })
    }

    companion object
    {
        // True while an updateDeviceToken call is in flight; both of its callbacks clear it.
        internal var tokenRequested = false

        @JvmStatic
        fun updateFCMInstallation(onNext: MNAction, onError: MNConsumer<CommandError>)
        {
            val validTokenCallback = { it: String ->
                updateFCMInstallation(it, onNext, onError)
            }
            // A token failure becomes a CommandError with code -1 and the throwable's message, so
            // callers handle one error type.
            val invalidTokenCallback = { it: Throwable ->
                Timber.w("Failed to get valid device token: $it.")
                onError(CommandError(-1, it.message, false))
            }
            getFirebaseToken(validTokenCallback, invalidTokenCallback)
        }

        private fun getFirebaseToken(success : MNConsumer<String>, failure : MNConsumer<Throwable>)
        {
            try
            {
                // The listeners run only once the token task completes, so this method returns
                // before either consumer is called.
                FirebaseMessaging
                    .getInstance()
                    .token
                    .addOnSuccessListener(success::accept)
                    .addOnFailureListener(failure::accept)
            }
            catch (e : NullPointerException)
            {
                // A NullPointerException thrown while starting the request goes to the same
                // failure consumer, giving callers one failure path.
                failure.accept(e)
            }
        }

        internal fun validateNotificationSettings(token : String)
        {
            Timber.d("Validate Notification Settings From Token: '${redact(token)}'")

            // A blank token turns off the current user's push delivery setting; any other token
            // leaves settings unchanged.
            if (token.isBlank())
            {
                User.current().setNotificationDeliverySetting("push", false)
            }
        }

        fun updateFCMInstallation(
            token: String,
            onNext: MNAction,
            onError: MNConsumer<CommandError>)
        {
            // A call made while another is in flight returns at once and calls neither onNext nor
            // onError.
            if (tokenRequested)
            {
                return
            }

            tokenRequested = true
            AppConfig.updateDeviceToken(
                token,
                {
                    tokenRequested = false
                    validateNotificationSettings(token)
                    onNext()
                },
                {
                    tokenRequested = false
                    onError(CommandError(-1, it.message, false))
                    Timber.w("Failed to update Appy a new device token: $it.")
                })
        }

        val defaultTopics = arrayOf("global")
    }
}
