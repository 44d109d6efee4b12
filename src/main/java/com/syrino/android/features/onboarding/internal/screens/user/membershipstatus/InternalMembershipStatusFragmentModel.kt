package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import com.syrino.android.R
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.CancelProgressModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.profile.screens.ProfileCallbackRunner
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextModel

/**
 * Where the user's membership of the bundle being joined stands: what is still missing (the
 * membership's problem), the action that resolves it, and a way to give up joining.
 */
class InternalMembershipStatusFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseInternalOnboardingFragmentModel(subscriptionHandler)
{
    override val screen = InternalOnboardingScreen.MEMBERSHIP_STATUS

    /** The status has its own actions instead of a footer. */
    override val footerModel: InternalOnboardingFooterModel? = null

    val problemDescriptionModel: TextModel = TextModel()

    /** Resolves the problem: answer the questions, or pay. */
    val primaryCallToActionModel: ButtonModel = ButtonModel()

    /** Closes onboarding while the user waits (for the hosts, for instance). */
    val secondaryCallToActionModel: ButtonModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.onb_close)
        onClickHandler = com.syrino.android.app.callbacks.MNConsumer { InternalOnboarding.navigator.closeContainer() }
    }

    /** Gives up joining the bundle. */
    val cancelProgressModel: CancelProgressModel = CancelProgressModel().apply {
        text = MNString.fromStringRes(R.string.onb_cancel_progress)
        onClickHandler = com.syrino.android.app.callbacks.MNConsumer { beginStrategy(InternalOnboardingStrategy.CANCEL_PROGRESS) }
    }

    init
    {
        updateFromProblem()
    }

    /** Fetches the membership again (ProfileCallbackRunner's kind 27); the status callback updates this screen. */
    fun refreshStatus()
    {
        ProfileCallbackRunner(subscriptionHandler, this, REFRESH_STATUS).invoke()
    }

    /** Shows what the membership's current problem asks of the user. */
    fun updateFromProblem()
    {
        val problem = InternalOnboarding.membershipStatus.problem
        val (description, action) = when (problem)
        {
            InternalMembershipProblem.PAID_QUESTIONS_UNANSWERED,
            InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED ->
                R.string.onb_status_questions_unanswered to InternalOnboardingStrategy.PRIVATE_QUESTIONS_AND_APPROVAL
            InternalMembershipProblem.PAID_APPROVAL_PENDING,
            InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING ->
                R.string.onb_status_approval_pending to null
            InternalMembershipProblem.PAID_APPROVAL_DENIED,
            InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED ->
                R.string.onb_status_approval_denied to null
            InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE,
            InternalMembershipProblem.PAID_BUNDLE_ARCHIVED ->
                R.string.onb_status_bundle_unavailable to null
            InternalMembershipProblem.NONE -> R.string.onb_status_complete to InternalOnboardingStrategy.COMPLETION
            InternalMembershipProblem.UNKNOWN,
            InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION -> R.string.onb_status_unknown to null
            else -> R.string.onb_status_pending_payment to InternalOnboardingStrategy.PAID_TAIL
        }
        problemDescriptionModel.text = MNString.fromStringRes(description)
        problemDescriptionModel.markDirty()
        primaryCallToActionModel.apply {
            if (action == null) gone() else show()
            buttonText = MNString.fromStringRes(if (action == InternalOnboardingStrategy.PAID_TAIL) R.string.onb_pay_now else R.string.onb_continue)
            onClickHandler = action?.let { strategyType -> com.syrino.android.app.callbacks.MNConsumer<ButtonModel> { beginStrategy(strategyType) } }
            markDirty()
        }
    }

    private companion object
    {
        const val REFRESH_STATUS = 27
    }
}
