package com.syrino.android.features.onboarding.external.screens

import app.handlers.ConversationBodyContent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Signing in through the network's single sign-on: its button starts the sign-on (in the app's
 * browser or the device's, as the network says; ConversationBodyContent's kind 0).
 */
class ExternalSSOAuthFragmentModel(handler: SubscriptionHandler) : BaseExternalSocialAuthFragmentModel(handler)
{
    /** The sign-on shows no onboarding screen of its own. */
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.NONE

    val signInButtonModel: ButtonModel = ButtonModel()

    init
    {
        signInButtonModel.onClickHandler = ConversationBodyContent(signInButtonModel, this, START_SSO)
    }

    private companion object
    {
        const val START_SSO = 0
    }
}
