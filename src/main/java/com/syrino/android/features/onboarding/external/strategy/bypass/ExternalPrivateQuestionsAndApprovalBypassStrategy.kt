package com.syrino.android.features.onboarding.external.strategy.bypass

import com.syrino.android.features.onboarding.external.models.ExternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The gate of a private network: its screening questions, whose answers go to the hosts for approval, then the bypass target. */
class ExternalPrivateQuestionsAndApprovalBypassStrategy : BaseExternalGateBypassStrategy(ExternalOnboardingScreen.PRIVATE_SCREENING_QUESTIONS)
{
    override fun createViewModel(handler: SubscriptionHandler, targetScreen: ExternalOnboardingScreen): ExternalOnboardingFragmentModel
    {
        return when (targetScreen)
        {
            ExternalOnboardingScreen.PRIVATE_SCREENING_QUESTIONS -> ExternalPrivateScreeningQuestionsFragmentModel(handler)
            else -> super.createViewModel(handler, targetScreen)
        }
    }
}
