package com.syrino.android.features.onboarding.external.screens

import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment

/** The sign-back-in screen; its button (ActionConsumer's kind 20) relaunches the app. */
class ExternalSignBackInFragment : BaseExternalOnboardingComponentFragment<ExternalSignBackInFragmentModel>()
{
    override fun onSetupViewModel(): ExternalSignBackInFragmentModel = ExternalSignBackInFragmentModel(this)
}
