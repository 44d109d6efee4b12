package com.syrino.android.features.onboarding.external.screens.user.questions

import app.dispatch7.ConsumerDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.ExternalRequestAccess
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Screening questions asked before joining: the answers go to the server (and to the hosts with
 * the request to join); next stays disabled until every required question has an answer.
 */
open class ExternalScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PAID_SCREENING_QUESTIONS

    val requestAccess: ExternalRequestAccess
        get() = ExternalOnboarding.requestAccess

    /** The network's name over the questions. */
    override val headerModel: ExternalOnboardingHeaderModel? = ExternalOnboardingHeaderModel().apply {
        superTitle = MNString.fromString(Network.intermediate(true).name)
    }

    /** Next submits the answers (marking itself busy) through the first-commit dispatcher. */
    override val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        backButtonVisible = strategy.canGoBack()
        nextButtonEnabled = requestAccess.allRequiredQuestionsAnswered
        onBackClickHandler = { onFooterBackClicked() }
        onNextClickHandler = { ConsumerDispatcher(this@ExternalScreeningQuestionsFragmentModel, submitKind).accept(this) }
    }

    /** ConsumerDispatcher's kind that marks the footer busy and submits this model's answers. */
    protected open val submitKind: Int = 3

    /** The bundle whose questions these are; -1 for the network's own questions. */
    protected open val questionsBundleId: Long
        get() = ExternalOnboarding.userCredentials.bundle.id

    fun updateSubmitEnabled()
    {
        footerModel?.setNextButtonEnabled(requestAccess.allRequiredQuestionsAnswered)?.markDirty()
    }

    /**
     * Sends the answers that are new or changed; [onDone] gets true once they are saved, or the
     * [CommandError] of a failed request (which is shown); saved answers move onboarding on.
     */
    open fun performSubmitAnswers(onDone: MNConsumer<Any?>)
    {
        val changed = requestAccess.changedAnswers
        if (changed.isEmpty())
        {
            onDone.accept(true)
            goForward()
            return
        }
        NetworkPresenter.submitRequestAccessAnswers(driver, questionsBundleId, changed,
            MNAction {
                requestAccess.existingValues.putAll(changed)
                onDone.accept(true)
                goForward()
            },
            MNConsumer<CommandError> { error ->
                Timber.w("Submitting screening answers failed: %s", error.message)
                onDone.accept(error)
                DialogUtil.showError(error)
            })
    }
}
