package com.syrino.android.features.onboarding.external.screens.user.membershipstatus

import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The membership status: where the user's request to join stands (approval pending, approved or declined). */
class ExternalMembershipStatusFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.MEMBERSHIP_STATUS
}
