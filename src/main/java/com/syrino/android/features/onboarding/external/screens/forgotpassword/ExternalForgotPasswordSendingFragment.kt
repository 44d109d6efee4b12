package com.syrino.android.features.onboarding.external.screens.forgotpassword

import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingSpinnerComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * Shown while the password reset for the email entered at the prompt is being sent: a spinner;
 * a failure is shown over it (dispatch.CallbackDispatcher's kind 21).
 */
class ExternalForgotPasswordSendingFragment : BaseExternalOnboardingComponentFragment<ExternalForgotPasswordPromptFragmentModel>()
{
    val spinnerComponent: ExternalOnboardingSpinnerComponent = ExternalOnboardingSpinnerComponent(FancySpinnerModel())

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        addBodyComponent(spinnerComponent)
    }

    override fun onSetupViewModel(): ExternalForgotPasswordPromptFragmentModel = createViewModel(ExternalOnboardingScreen.FORGOT_PASSWORD_PROMPT)
}
