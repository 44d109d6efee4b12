package com.syrino.android.features.onboarding.internal.models

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.rest.response.InternalMembershipStatusData
import com.syrino.android.features.onboarding.models.rest.response.RequestAccessAnswerListData
import com.syrino.android.presenters.utils.SubscriptionHandler
import settings.callbacks.DispatchingConsumer
import java.io.Serializable

/**
 * The user's membership in the paid bundle being joined inside the network, as internal
 * onboarding sees it: the status the server reported and the problem worked out from it.
 * Cleared with [InternalOnboarding.clear].
 */
class InternalMembershipStatus : Serializable
{
    /** The status as the server last reported it. */
    var data: InternalMembershipStatusData = InternalMembershipStatusData()

    /** The same status, under the name the answer-restoring callbacks use. */
    var statusData: InternalMembershipStatusData
        get() = data
        set(value)
        {
            data = value
        }

    /** What stands between the user and the bundle; worked out by [diagnose]. */
    var problem: InternalMembershipProblem = InternalMembershipProblem.UNKNOWN

    /** What the bundle asks before it can be bought (questions, approval, both or nothing). */
    val gateType: BundleThinData.GateType
        get() = data.bundle.gateType

    /**
     * Fetches the status for the bundle in [InternalOnboarding.paymentInfo], works out [problem]
     * from it and hands the problem to [onResult].
     */
    fun diagnose(
        handler: SubscriptionHandler,
        onResult: MNConsumer<in InternalMembershipProblem?>,
        onError: MNConsumer<in CommandError>
    )
    {
        NetworkPresenter.fetchInternalMembershipStatus(
            handler,
            InternalOnboarding.paymentInfo.bundle.id,
            DispatchingConsumer(this, onResult, DIAGNOSE),
            onError
        )
    }

    /**
     * Fetches the status for [bundleId] again; one missing or for another plan than the chosen
     * one is created anew. [onSuccess] runs once [data] (and, for answered questions, the saved
     * answers) hold the fresh status. The same steps as the first-commit
     * app.consumers2.MembershipStatusConsumer, which is still out of the build.
     */
    fun refreshMembershipStatus(
        handler: SubscriptionHandler,
        bundleId: Long,
        onSuccess: MNAction,
        onError: MNConsumer<in CommandError>
    )
    {
        val payment = InternalOnboarding.paymentInfo
        NetworkPresenter.fetchInternalMembershipStatus(handler, bundleId, MNConsumer<InternalMembershipStatusData> { fetched ->
            if (fetched.isEmpty() || fetched.planId != payment.plan.id)
            {
                // A status for another plan is not reused: one for the chosen plan is created.
                NetworkPresenter.createInternalMembershipStatus(handler, bundleId, payment.plan.id, payment.bundleInviteToken,
                    MNConsumer<InternalMembershipStatusData> { created -> accept(created, onSuccess) }, onError)
            }
            else if (fetched.profileQuestionsAnswered)
            {
                NetworkPresenter.fetchProfileQuestionAnswers(handler, fetched.bundle.id, MNConsumer<RequestAccessAnswerListData> { saved ->
                    // The questions come first, so the restored answers have questions to match.
                    InternalOnboarding.requestAccess.questions = fetched.bundle.profileQuestions
                    InternalOnboarding.requestAccess.restoreAnswers(saved.answers)
                    data = fetched
                    onSuccess.run()
                }, onError)
            }
            else accept(fetched, onSuccess)
        }, onError)
    }

    /** Stores [fetched] (its questions first, so a step run by [onSuccess] sees them). */
    private fun accept(fetched: InternalMembershipStatusData, onSuccess: MNAction)
    {
        InternalOnboarding.requestAccess.questions = fetched.bundle.profileQuestions
        data = fetched
        onSuccess.run()
    }

    /** Drops the user's progress in [bundleId]'s onboarding (its pending membership). */
    fun cancelProgress(handler: SubscriptionHandler, bundleId: Long, onSuccess: MNAction, onError: MNConsumer<in CommandError>)
    {
        NetworkPresenter.cancelBundle(handler, bundleId, onSuccess, onError)
    }

    /** Whether the bundle being joined is one whose plans cost nothing. */
    fun isNonpaidBundle(): Boolean = data.bundle.isNonpaid()

    fun isFirstPlanTokenGated(): Boolean = data.bundle.plans.firstOrNull()?.isTokenGated() == true

    fun isFirstPlanFree(): Boolean = data.bundle.plans.firstOrNull()?.isFree() == true

    fun clear()
    {
        data = InternalMembershipStatusData()
        problem = InternalMembershipProblem.UNKNOWN
    }

    private companion object
    {
        /** DispatchingConsumer's default branch: diagnoses a fetched status. */
        const val DIAGNOSE = -1
    }
}
