package com.syrino.android.features.onboarding.external.screens

import app.actions2.ActionRunner
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * Plan selection: the network's bundles in a horizontal carousel (SwitchingConsumer's kind 7
 * builds it once the bundles are known).
 */
class ExternalPlanSelectionFragment : BaseExternalOnboardingComponentFragment<ExternalPlanSelectionFragmentModel>()
{
    /** Swaps the placeholder for the carousel; kept so the carousel can be shown again. */
    var showCarouselAction: ActionRunner? = null

    override fun onSetupViewModel(): ExternalPlanSelectionFragmentModel = createViewModel(ExternalOnboardingScreen.PLAN_SELECTION)
}
