/*
 * Fetches the user for a token from the intermediate network and hands the token and user data to
 * the consumer on success. On failure it logs the error and reports it through signUpFailure with
 * external auth set, so a 401 becomes 110, a 403 becomes 100 and anything else 2. No session
 * fields are changed here.
 */
package com.syrino.android.app.managers

import app.dispatch2.DispatchingBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.data.repositories.UserRepository
import com.syrino.android.data.result.SimpleResult
import timber.log.Timber

suspend fun AppSession.CreateUserFromTokenCoroutine(consumer: DispatchingBiConsumer, userTokenData: UserTokenData, failureConsumer: MNConsumer<AppSessionResult>) {
    val userResult = UserRepository.getUserBubbleErrors(intermediateNetwork.id, userTokenData.tokenString)

    when (userResult) {
        is SimpleResult.Success -> {
            MNCallback.safeInvoke(consumer, userTokenData.tokenString, userResult.data)
        }
        is SimpleResult.Failure -> {
            Timber.e("Failed to create user from token credentials: ${userResult.error.message}")
            MNCallback.safeInvoke(failureConsumer, AppSessionResult.signUpFailure(userResult.error, true))
        }
    }
}
