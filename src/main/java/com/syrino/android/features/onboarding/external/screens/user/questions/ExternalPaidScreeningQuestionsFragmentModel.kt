/*
 * Paid-bundle screening questions, reporting PAID_SCREENING_QUESTIONS and submitting with kind 2.
 * The bundle id still comes from userCredentials.
 */
package com.syrino.android.features.onboarding.external.screens.user.questions

import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The screening questions of the paid bundle being bought. */
class ExternalPaidScreeningQuestionsFragmentModel(handler: SubscriptionHandler) : ExternalScreeningQuestionsFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PAID_SCREENING_QUESTIONS

    /**
     * The footer's Next reads this in place of the base's 3.
     */
    override val submitKind: Int = 2
}
