package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/** The share-location screen; its button (ActionConsumer's kind 19) asks for the permission. */
class ExternalShareLocationFragment : BaseExternalOnboardingComponentFragment<ExternalShareLocationFragmentModel>()
{
    override fun onSetupViewModel(): ExternalShareLocationFragmentModel = createViewModel(ExternalOnboardingScreen.SHARE_LOCATION)
}
