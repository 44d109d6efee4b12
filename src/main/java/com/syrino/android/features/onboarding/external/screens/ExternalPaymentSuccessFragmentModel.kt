/*
 * Model of the payment-success onboarding screen; it adds nothing to its base except naming that
 * screen.
 */
package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Confirms the payment for the chosen plan went through. */
class ExternalPaymentSuccessFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    /**
     * Names the screen this model stands for; it is the only member this class overrides.
     */
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PAYMENT_SUCCESS
}
