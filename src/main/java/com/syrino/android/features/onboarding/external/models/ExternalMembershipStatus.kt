package com.syrino.android.features.onboarding.external.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.OnboardingStatus
import com.syrino.android.data.models.User
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessStatusData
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

    /** The same status, under the name the membership callbacks use. */
    var membershipStatus: ExternalMembershipStatusData
        get() = statusData
        set(value)
        {
            statusData = value
        }

    /** The user's request to join the network (screening answers), as last fetched. */
    var requestAccessStatus: RequestAccessStatusData = RequestAccessStatusData()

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

    /**
     * Works out [problem] for a membership that passed the bundle checks: a missing name first,
     * then unanswered screening questions of a gated bundle, then a missing network membership.
     */
    fun computeProblem()
    {
        val user = User.current()
        val bundle = statusData.bundle
        problem = when
        {
            user.firstName.isBlank() -> ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME
            bundle.profileQuestionsEnabled && bundle.profileQuestions.isNotEmpty() && !statusData.profileQuestionsAnswered ->
                ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED
            !user.hasNetworkMembership -> ExternalMembershipProblem.NEEDS_TO_DIRECT_JOIN_NETWORK
            else -> ExternalMembershipProblem.NONE
        }
    }

    /**
     * Works out [problem] from the user's onboarding status in an access-gated network (privacy
     * breakdown): a pending member of a gated network with no screening answers has to answer them.
     */
    fun computeUserOnboardingProblem()
    {
        val user = User.current()
        problem = when
        {
            user.firstName.isBlank() -> ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME
            user.onboardingStatus == OnboardingStatus.REMOVED -> ExternalMembershipProblem.PAID_PAYMENT_LAPSED
            user.onboardingStatus == OnboardingStatus.PENDING && Network.current().isAccessGated && requestAccessStatus.isEmpty() ->
                ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED
            !user.hasNetworkMembership -> ExternalMembershipProblem.NEEDS_TO_DIRECT_JOIN_NETWORK
            else -> ExternalMembershipProblem.NONE
        }
    }

    /**
     * Works out [problem] the older way: in a private network a non-member with no request to
     * join (no screening answers) has to answer the questions; any other non-member joins directly.
     */
    fun computeRRPrivacyProblem()
    {
        val user = User.current()
        problem = when
        {
            user.firstName.isBlank() -> ExternalMembershipProblem.NEEDS_TO_CONFIRM_NAME
            user.hasNetworkMembership -> ExternalMembershipProblem.NONE
            Network.current().isPrivate() && requestAccessStatus.isEmpty() -> ExternalMembershipProblem.PRIVATE_QUESTIONS_UNANSWERED
            else -> ExternalMembershipProblem.NEEDS_TO_DIRECT_JOIN_NETWORK
        }
    }

    fun clear()
    {
        requestAccessStatus = RequestAccessStatusData()
        planId = -1
        switchingBundles = false
        profileQuestionsAnswered = false
        statusData = ExternalMembershipStatusData()
        problem = ExternalMembershipProblem.NONE
    }
}
