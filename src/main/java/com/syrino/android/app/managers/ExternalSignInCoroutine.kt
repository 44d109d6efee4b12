/*
 * Completes an external sign-in: fetches the user for the token from the intermediate network,
 * then on success sets currentUser, promotes the intermediate network and finalizes the session
 * with the token, in that order. After that it refreshes the network and passes whatever result
 * that refresh reports to the consumer. On a failed fetch, the session is left untouched, and the
 * consumer gets a signInFailure code derived from whether the credentials have a password and
 * external credentials.
 */
package com.syrino.android.app.managers

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.models.User
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

suspend fun AppSession.ExternalSignInCoroutine(consumer: MNConsumer<AppSessionResult>, userTokenData: UserTokenData, credentials: ExternalUserCredentials, subscriptionHandler: SubscriptionHandler) {
    val userResult = UserRepository.getUserBubbleErrors(intermediateNetwork.id, userTokenData.tokenString)

    when (userResult) {
        is SimpleResult.Success -> {
            currentUser = User.from(userResult.data)

            val id = currentUser.id
            Timber.d("Signed In User: ${currentUser.email} ($id)")

            promoteIntermediateNetwork()
            finalizeSession(userTokenData.tokenString)

            Timber.d("Refreshing Network...")
            refreshNetwork(subscriptionHandler) { result -> MNCallback.safeInvoke(consumer, result) }
        }
        is SimpleResult.Failure -> {
            Timber.e("Failed to fetch user from provided credentials: ${userResult.error.message}")
            val error = userResult.error
            MNCallback.safeInvoke(consumer, AppSessionResult.signInFailure(error, credentials.hasPassword(), credentials.hasExternalCredentials()))
        }
    }
}
