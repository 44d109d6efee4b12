package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/** Shows the list of the user's networks being sent; its progress steps run on timers once sending starts. */
class ExternalNetworkListSendingFragment : BaseExternalOnboardingComponentFragment<ExternalNetworkListSendingFragmentModel>()
{
    override fun onSetupViewModel(): ExternalNetworkListSendingFragmentModel = createViewModel(ExternalOnboardingScreen.NETWORK_LIST_SENDING)
}
