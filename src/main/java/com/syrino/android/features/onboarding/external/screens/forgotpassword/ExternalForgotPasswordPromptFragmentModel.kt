package com.syrino.android.features.onboarding.external.screens.forgotpassword

import app.dispatch2.DispatchingBiConsumer
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingFooterModel
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Asks for the email address the password reset is sent to. Typing enables next and, once the
 * field is emptied, clears its error (DispatchingBiConsumer kind 12); next checks the address and
 * goes on with it (MultiActionConsumer kind 9).
 */
class ExternalForgotPasswordPromptFragmentModel(handler: SubscriptionHandler) : BaseExternalOnboardingComponentFragmentModel(handler)
{
    override val screen: ExternalOnboardingScreen = ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT

    /** The email field, filled with the address entered before. */
    val emailEditModel: EditModel = EditModel().apply {
        inputText = MNString.fromString(ExternalOnboarding.userCredentials.email)
        onTextChanged = DispatchingBiConsumer(this@ExternalForgotPasswordPromptFragmentModel, this, CHECK_EMAIL)
    }

    override val footerModel: ExternalOnboardingFooterModel? = ExternalOnboardingFooterModel().apply {
        backButtonVisible = strategy.canGoBack()
        nextButtonEnabled = ExternalOnboarding.userCredentials.email.isNotBlank()
        onBackClickHandler = { onFooterBackClicked() }
        onNextClickHandler = { MultiActionConsumer(this@ExternalForgotPasswordPromptFragmentModel, handler, SEND_RESET).accept(null) }
    }

    private companion object
    {
        const val CHECK_EMAIL = 12
        const val SEND_RESET = 9
    }
}
