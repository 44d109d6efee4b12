package com.syrino.android.features.onboarding.internal.screens.user.membershipstatus

import com.google.gson.Gson
import com.syrino.android.features.flexspaces.fragments.privateListener
import com.pusher.client.channel.SubscriptionEventListener
import com.syrino.android.R
import com.syrino.android.app.component.spinner.SpinnerModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.features.onboarding.internal.models.InternalMembershipStatusStep
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusStepsModel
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
import timber.log.Timber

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

    /** Spins while the status is fetched again. */
    val spinnerModel: SpinnerModel = SpinnerModel().apply { isSpinning = false }

    /** What is hidden when fetching the status failed: the spinner. */
    val hideableView: SpinnerModel
        get() = spinnerModel

    /** The steps of joining the bundle, as far as the membership's problem tells. */
    val stepsModel: InternalMembershipStatusStepsModel = InternalMembershipStatusStepsModel()

    /** Listens for the hosts' answer to the request to join, while the screen shows. */
    private var inviteRequestListener: SubscriptionEventListener? = null

    /**
     * Listens on the network's realtime channel for the hosts' answer to the request to join;
     * an answer goes to this model on the main thread (ProfileCallbackRunner's kind 21).
     */
    fun startInviteRequestUpdateMonitoring()
    {
        if (inviteRequestListener != null) return
        val channel = (Network.current() as? NetworkImpl)?.data?.channelName.orEmpty()
        val pusherChannel = channel.takeIf { it.isNotBlank() }?.let { Realtime.client().getPrivateChannel(it) }
        if (pusherChannel == null)
        {
            Timber.w("No realtime channel to watch invite requests on")
            return
        }
        val listener = privateListener { event ->
            val data = Gson().fromJson(event.data, InviteRequestUpdateData::class.java) ?: return@privateListener
            AppUtil.runOnUiThread { ProfileCallbackRunner(data, this, INVITE_REQUEST_UPDATE).invoke() }
        }
        pusherChannel.bind(INVITE_REQUEST_EVENT, listener)
        inviteRequestListener = listener
    }

    fun stopInviteRequestUpdateMonitoring()
    {
        val listener = inviteRequestListener ?: return
        inviteRequestListener = null
        val channel = (Network.current() as? NetworkImpl)?.data?.channelName.orEmpty()
        channel.takeIf { it.isNotBlank() }?.let { Realtime.client().getPrivateChannel(it) }?.unbind(INVITE_REQUEST_EVENT, listener)
    }

    /** Fetches the membership again (ProfileCallbackRunner's kind 27); the status callback updates this screen. */
    fun refreshStatus()
    {
        spinnerModel.isSpinning = true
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
        spinnerModel.isSpinning = false
        stepsModel.steps = stepsFor(problem)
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

    /** The bundle's gates as steps: the questions, the hosts' approval, then the payment. */
    private fun stepsFor(problem: InternalMembershipProblem): List<InternalMembershipStatusStep>
    {
        val gateType = InternalOnboarding.membershipStatus.gateType
        val questionsDone = problem != InternalMembershipProblem.PAID_QUESTIONS_UNANSWERED &&
            problem != InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_UNANSWERED
        val approvalDone = problem != InternalMembershipProblem.PAID_APPROVAL_PENDING &&
            problem != InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_PENDING &&
            problem != InternalMembershipProblem.PAID_APPROVAL_DENIED &&
            problem != InternalMembershipProblem.PAID_QUESTIONS_AND_APPROVAL_DENIED && questionsDone
        return buildList {
            if (gateType == BundleThinData.GateType.QUESTIONS_ONLY || gateType == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL)
                add(InternalMembershipStatusStep(MNString.fromStringRes(R.string.onb_s7_step_questions), questionsDone,
                    MNAction { MembershipStatusAction(this@InternalMembershipStatusFragmentModel, ANSWER_QUESTIONS).run() }))
            if (gateType == BundleThinData.GateType.APPROVAL_ONLY || gateType == BundleThinData.GateType.QUESTIONS_WITH_APPROVAL)
                add(InternalMembershipStatusStep(MNString.fromStringRes(R.string.onb_s7_step_approval), approvalDone))
            add(InternalMembershipStatusStep(MNString.fromStringRes(R.string.onb_s7_step_payment), problem == InternalMembershipProblem.NONE,
                MNAction { MembershipStatusAction(this@InternalMembershipStatusFragmentModel, PAY).run() }))
        }
    }

    companion object
    {
        /** Shows [problem] (just worked out for the membership) on [model]'s screen. */
        @JvmStatic
        fun handleMembershipProblem(model: InternalMembershipStatusFragmentModel, problem: InternalMembershipProblem)
        {
            InternalOnboarding.membershipStatus.problem = problem
            model.updateFromProblem()
        }

        /** The realtime event with the hosts' answer to a request to join. */
        private const val INVITE_REQUEST_EVENT = "invite_request_updated"

        /** ProfileCallbackRunner's kind that hands an invite request update to an onboarding model. */
        private const val INVITE_REQUEST_UPDATE = 21

        private const val REFRESH_STATUS = 27

        // MembershipStatusAction's steps.
        private const val ANSWER_QUESTIONS = 0
        private const val CHANGE_PLAN = 7
        private const val REFRESH = 8
        private const val PAY = 15
    }
}
