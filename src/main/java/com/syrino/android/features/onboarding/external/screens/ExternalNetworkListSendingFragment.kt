package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingSpinnerComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/** Shows the list of the user's networks being sent; its progress steps run on timers once sending starts. */
class ExternalNetworkListSendingFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkListSendingFragmentModel>()
{
    /** The progress spinner; app.handlers.DelayedRunnable turns it to its done state. */
    lateinit var spinnerComponent: ExternalOnboardingSpinnerComponent
        private set

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        spinnerComponent = ExternalOnboardingSpinnerComponent(FancySpinnerModel())
        addBodyComponent(spinnerComponent)
    }

    override fun onSetupViewModel(): ExternalNetworkListSendingFragmentModel = createViewModel(ExternalOnboardingScreen.NETWORK_LIST_SENDING)
}
