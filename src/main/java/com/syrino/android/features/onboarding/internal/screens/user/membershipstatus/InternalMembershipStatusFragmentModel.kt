package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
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
import onboarding.membership.callbacks.MembershipStatusAction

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
        onClickHandler = MNConsumer { actionRunnable.run() }
    }

    /** Gives up joining the bundle. */
    val cancelProgressModel: CancelProgressModel = CancelProgressModel().apply {
        text = MNString.fromStringRes(R.string.onb_cancel_progress)
        onClickHandler = MNConsumer { beginStrategy(InternalOnboardingStrategy.CANCEL_PROGRESS) }
    }

    /** Fetches the membership again (ProfileCallbackRunner's kind 27); the status callback updates this screen. */
    fun refreshStatus()
    {
        ProfileCallbackRunner(subscriptionHandler, this, REFRESH_STATUS).invoke()
    }

    /** What the primary action does for the membership's current problem. */
    var actionCallback: () -> Unit = {}
        private set

    /** The secondary action: closes onboarding while the user waits. */
    val actionRunnable: MNAction = MNAction { InternalOnboarding.navigator.closeContainer() }

    init
    {
        updateFromProblem()
    }

    /**
     * Shows what the membership's current problem asks of the user; the primary action runs the
     * matching MembershipStatusAction step (answer the questions, pay, pick another plan, or look
     * again).
     */
    fun updateFromProblem()
    {
        val problem = InternalOnboarding.membershipStatus.problem
        val (description, step) = when (problem)
        {
            InternalMembershipProblem.PAID_QUESTIONS_UNANSWERED,
            InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED -> R.string.onb_status_questions_unanswered to ANSWER_QUESTIONS
            InternalMembershipProblem.PAID_APPROVAL_PENDING,
            InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING -> R.string.onb_status_approval_pending to REFRESH
            InternalMembershipProblem.PAID_APPROVAL_DENIED,
            InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED -> R.string.onb_status_approval_denied to CHANGE_PLAN
            InternalMembershipProblem.PAID_BUNDLE_UNAVAILABLE,
            InternalMembershipProblem.PAID_BUNDLE_ARCHIVED -> R.string.onb_status_bundle_unavailable to CHANGE_PLAN
            InternalMembershipProblem.NONE -> R.string.onb_status_complete to null
            InternalMembershipProblem.UNKNOWN,
            InternalMembershipProblem.STARTING_NEW_INTERNAL_ONBOARDING_SESSION -> R.string.onb_status_unknown to REFRESH
            else -> R.string.onb_status_pending_payment to PAY
        }
        problemDescriptionModel.text = MNString.fromStringRes(description)
        problemDescriptionModel.markDirty()
        actionCallback = if (step == null) ({ beginStrategy(InternalOnboardingStrategy.COMPLETION) })
            else ({ MembershipStatusAction(this, step).run() })
        primaryCallToActionModel.apply {
            buttonText = MNString.fromStringRes(if (step == PAY) R.string.onb_pay_now else R.string.onb_continue)
            onClickHandler = MNConsumer<ButtonModel> { actionCallback() }
            markDirty()
        }
    }

    private companion object
    {
        const val REFRESH_STATUS = 27

        // MembershipStatusAction's steps.
        const val ANSWER_QUESTIONS = 0
        const val CHANGE_PLAN = 7
        const val REFRESH = 8
        const val PAY = 15
    }
}
