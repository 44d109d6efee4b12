package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The screening questions of a private network; the answers go to the hosts with the request to join. */
class ExternalPrivateScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : ExternalScreeningQuestionsFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PRIVATE_SCREENING_QUESTIONS

    /** The network's own questions, not a bundle's. */
    override val questionsBundleId: Long
        get() = -1

    /** Shows how many of the questions have an answer so far. */
    fun refresh()
    {
        val answered = requestAccess.questions.count { !requestAccess.answers[it.id].isNullOrBlank() }
        headerModel?.formatSecondaryTitleAsFraction(answered, requestAccess.questionCount)?.markDirty()
    }
}
