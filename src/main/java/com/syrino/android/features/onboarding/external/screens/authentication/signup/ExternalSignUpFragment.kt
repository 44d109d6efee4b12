package com.syrino.android.features.onboarding.external.screens.authentication.signup

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.ui.components.ContainerComponent

/**
 * The sign-up screen, of both the join and the network-creation flows (each strategy makes its own
 * model for it). [informerContainer] holds the notices above the form; it is hidden while
 * the keyboard is up (ActionConsumer's kind 24).
 */
class ExternalSignUpFragment : BaseExternalOnboardingComponentFragment<BaseExternalOnboardingComponentFragmentModel>()
{
    val informerContainer: ContainerComponent = ContainerComponent.create()

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        addBodyComponent(informerContainer)
        // The sign-up form's fields, below the notices.
        (viewModel as? ExternalSignUpFragmentModel)?.run {
            listOf(firstNameModel, lastNameModel, emailModel, passwordModel).forEach { addBodyComponent(EditComponent(it)) }
        }
        (viewModel as? ExternalNetworkJoinSignUpFragmentModel)?.let { addBodyComponent(ButtonComponent(it.signInButtonModel)) }
    }

    override fun onSetupViewModel(): BaseExternalOnboardingComponentFragmentModel = createViewModel(ExternalOnboardingScreen.SIGN_UP)
}
