package com.syrino.android.features.onboarding.internal.screens.user.questions

import app.dispatch7.ConsumerDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * The profile questions of the bundle being joined, one page at a time; next stays disabled until
 * every required question has an answer, then submits the answers.
 */
class InternalScreeningQuestionsFragmentModel(subscriptionHandler: SubscriptionHandler) :
    BaseInternalOnboardingFragmentModel(subscriptionHandler)
{
    override val screen = InternalOnboardingScreen.SCREENING_QUESTIONS

    val requestAccess: InternalRequestAccess
        get() = InternalOnboarding.requestAccess

    /** The question shown now (0-based), reported by the pager. */
    var questionPosition: Int = 0
        private set

    /** Kept, so the position and the enabled state stick between reads. */
    override val headerModel: InternalOnboardingHeaderModel? = super.headerModel

    override val footerModel: InternalOnboardingFooterModel = InternalOnboardingFooterModel().apply {
        backButtonVisible = strategy.canGoBack()
        nextButtonEnabled = requestAccess.allRequiredQuestionsAnswered
        onBackClickHandler = { onFooterBackClicked() }
        // ConsumerDispatcher's kind 13 marks the footer busy and submits the answers.
        onNextClickHandler = { ConsumerDispatcher(this@InternalScreeningQuestionsFragmentModel, 13).accept(this) }
    }

    /** The pager moved to question [position]: the header shows how far along the user is. */
    fun updateQuestionPosition(position: Int)
    {
        questionPosition = position
        val total = requestAccess.questions.size
        headerModel?.apply {
            secondaryTitle = com.syrino.android.app.models.strings.MNString.fromString("${position + 1} / $total")
        }?.markDirty()
    }

    fun updateSubmitEnabled()
    {
        footerModel.setNextButtonEnabled(requestAccess.allRequiredQuestionsAnswered).markDirty()
    }

    fun goForward()
    {
        strategy.goForward()
    }

    /**
     * Sends the answers to the bundle's questions; [onDone] gets true once they are saved, or the
     * [CommandError] of a failed request (which is shown); saved answers move onboarding on.
     */
    fun performSubmitAnswers(onDone: MNConsumer<Any?>)
    {
        val answers = LinkedHashMap(requestAccess.fieldValues)
        NetworkPresenter.submitRequestAccessAnswers(subscriptionHandler, InternalOnboarding.paymentInfo.bundle.id, answers,
            MNAction {
                onDone.accept(true)
                goForward()
            },
            MNConsumer<CommandError> { error ->
                Timber.w("Submitting profile answers failed: %s", error.message)
                footerModel.markNextButtonIdle().markDirty()
                onDone.accept(error)
                DialogUtil.showError(error)
            })
    }
}
