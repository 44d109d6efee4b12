package com.syrino.android.features.onboarding.external.screens.authentication.signin

import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/** The sign-in screen: the user's email and password for the intermediate network. */
class ExternalSignInFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.SIGN_IN

    /** The email field, filled with an email entered before. */
    val emailInput: EditModel = EditModel().apply {
        inputText = MNString.fromString(ExternalOnboarding.userCredentials.email)
    }

    /** The sign-in button, busy while the credentials are checked. */
    val busyState: ButtonModel = ButtonModel()
}
