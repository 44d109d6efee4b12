package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.presenters.utils.SubscriptionHandler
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

    /** What keeps the user from entering the network, as last worked out. */
    var problem: ExternalMembershipProblem = ExternalMembershipProblem.NONE

    /** Any problem at all means the membership has to be checked before the user gets in. */
    val hasCriticalProblem: Boolean
        get() = problem != ExternalMembershipProblem.NONE

    fun isEmpty(): Boolean = planId < 0

    /**
     * Creates the user's membership of bundle [bundleId] on plan [planId] ([inviteToken] for a
     * hidden bundle) and keeps what the server answers; [onSuccess] runs after.
     */
    fun createMembershipStatus(
        handler: SubscriptionHandler,
        bundleId: Long,
        planId: Long,
        inviteToken: String?,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    )
    {
        NetworkPresenter.createExternalMembershipStatus(handler, bundleId, planId, inviteToken,
            MNConsumer<ExternalMembershipStatusData> { created ->
                statusData = created
                this.planId = created.planId
                profileQuestionsAnswered = created.profileQuestionsAnswered
                onSuccess.run()
            }, onError)
    }

    fun clear()
    {
        planId = -1
        switchingBundles = false
        profileQuestionsAnswered = false
        statusData = ExternalMembershipStatusData()
        problem = ExternalMembershipProblem.NONE
    }
}
