package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import com.syrino.android.app.managers.AppSession
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/** Signing in with LinkedIn: the provider's own sign-in runs while this model shows it pending. */
class ExternalLinkedInAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalSocialAuthFragmentModel(handler)
{
    /** The provider's sign-in shows no onboarding screen of its own. */
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE

    fun authorize()
    {
        beginAuthorization(2, AppSession::authorizeLinkedIn)
    }
}
