package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * Asks for the email the list of the user's networks goes to; the footer is taken off while the
 * keyboard is up (ActionConsumer's kind 15) and put back after.
 */
class ExternalNetworkListPromptFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkListPromptFragmentModel>()
{
    override fun onSetupComponents()
    {
        super.onSetupComponents()
        addBodyComponent(EditComponent(viewModel.emailField))
    }

    override fun onSetupViewModel(): ExternalNetworkListPromptFragmentModel = createViewModel(ExternalOnboardingScreen.NETWORK_LIST_PROMPT)
}
