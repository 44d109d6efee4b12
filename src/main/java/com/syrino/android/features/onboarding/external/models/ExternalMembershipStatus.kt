package com.syrino.android.features.onboarding.external.models

import java.io.Serializable

/**
 * The signed-in user's membership as seen by external onboarding: the plan the membership is on
 * and the onboarding progress flags. Reset when the session ends.
 */
class ExternalMembershipStatus : Serializable
{
    /** -1 while no membership plan is known. */
    var planId: Long = -1

    /** True while the user is moving the membership to another bundle. */
    var switchingBundles: Boolean = false

    var profileQuestionsAnswered: Boolean = false

    fun isEmpty(): Boolean = planId < 0

    fun clear()
    {
        planId = -1
        switchingBundles = false
        profileQuestionsAnswered = false
    }
}
