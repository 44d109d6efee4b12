package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.ContainerComponent

/**
 * The sign-up screen. [informerContainer] holds the notices above the form; it is hidden while
 * the keyboard is up (ActionConsumer's kind 24).
 */
class ExternalSignUpFragment : BaseExternalOnboardingComponentFragment<ExternalSignUpFragmentModel>()
{
    val informerContainer: ContainerComponent = ContainerComponent.create()

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        addBodyComponent(informerContainer)
    }

    override fun onSetupViewModel(): ExternalSignUpFragmentModel = createViewModel(ExternalOnboardingScreen.SIGN_UP)
}
