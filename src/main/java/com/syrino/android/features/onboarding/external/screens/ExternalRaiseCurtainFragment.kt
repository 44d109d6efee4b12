/*
 * Shows the onboarding spinner as the only component added to a body that cannot scroll. On the
 * first resume it runs action kind 18 through an ActionConsumer. A flag stops that action from
 * running again when the same fragment instance resumes later.
 */
package com.syrino.android.features.onboarding.external.screens

import app.ui.actions2.ActionConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingSpinnerComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * The last onboarding screen: a spinner that turns into a check, then, two seconds later, the
 * network opens (ActionConsumer's kind 18 runs both).
 */
class ExternalRaiseCurtainFragment : BaseExternalOnboardingComponentFragment<ExternalRaiseCurtainFragmentModel>()
{
    val spinnerComponent: ExternalOnboardingSpinnerComponent = ExternalOnboardingSpinnerComponent(FancySpinnerModel())

    /**
     * Set just before the action runs, so any later onResume on this instance returns early.
     */
    private var curtainRaised = false

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        // Added after the base's own components, so it follows them in the body.
        addBodyComponent(spinnerComponent)
    }

    override fun onResume()
    {
        super.onResume()
        if (curtainRaised) return
        curtainRaised = true
        // The action gets no input here, so null is passed.
        ActionConsumer(this, RAISE_CURTAIN).accept(null)
    }

    override fun onSetupViewModel(): ExternalRaiseCurtainFragmentModel = createViewModel(ExternalOnboardingScreen.RAISE_CURTAIN)

    private companion object
    {
        const val RAISE_CURTAIN = 18
    }
}
