package com.syrino.android.features.onboarding.external.models

import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import timber.log.Timber

/**
 * State of the external onboarding flow (sign in, sign up, join a network) that lives outside
 * its screens: the credentials entered so far and the screening answers. Cleared when a session ends.
 */
object ExternalOnboarding
{
    @JvmField
    var userCredentials: ExternalUserCredentials = ExternalUserCredentials()

    /** Screening questions and answers of the network being joined. */
    @JvmField
    val requestAccess: ExternalRequestAccess = ExternalRequestAccess()

    @JvmStatic
    fun getUserCredentials(): ExternalUserCredentials = userCredentials

    @JvmStatic
    fun clear()
    {
        Timber.d("Clearing external onboarding state")
        userCredentials = ExternalUserCredentials()
        requestAccess.clear()
    }
}
