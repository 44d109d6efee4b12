package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Plan selection: the plans of the network's bundle, one of which the user joins with. */
class ExternalPlanSelectionFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.PLAN_SELECTION

    companion object
    {
        /** A signed-in user choosing to sign in as someone else is signed out first. */
        @JvmStatic
        fun isSignedIn(): Boolean = AppSession.isLoggedIn
    }
}
