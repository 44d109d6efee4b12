package com.syrino.android.features.onboarding.external.models

import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.external.models.rest.response.ExternalMembershipStatusData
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

    /** The membership as the server last reported it: its bundle and plan. */
    var statusData: ExternalMembershipStatusData = ExternalMembershipStatusData()

    /** What stands between the user and the membership's bundle (questions, approval, both or nothing). */
    val gateType: BundleThinData.GateType
        get() = statusData.bundle.gateType

    fun isEmpty(): Boolean = planId < 0

    fun clear()
    {
        planId = -1
        switchingBundles = false
        profileQuestionsAnswered = false
        statusData = ExternalMembershipStatusData()
    }
}
