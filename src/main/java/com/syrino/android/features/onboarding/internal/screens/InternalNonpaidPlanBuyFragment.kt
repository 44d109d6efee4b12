package com.syrino.android.features.onboarding.internal.screens

import app.consumers.ActionRouter
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.component.fancyspinner.FancySpinnerState
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingSpinnerComponent
import com.syrino.android.features.onboarding.internal.BaseInternalOnboardingFragment

/**
 * Taking a plan of the bundle being joined that costs nothing: a spinner while the purchase runs;
 * once it went through the spinner turns into a check (ActionRouter's kind 4) and onboarding goes
 * on.
 */
class InternalNonpaidPlanBuyFragment : BaseInternalOnboardingFragment<InternalNonpaidPlanBuyFragmentModel>()
{
    val spinnerComponent: ExternalOnboardingSpinnerComponent = ExternalOnboardingSpinnerComponent(FancySpinnerModel())

    private var purchaseStarted = false

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        spinnerComponent.model.onStateChanged = MNConsumer { spinner ->
            if (spinner.state == FancySpinnerState.CHECKED) viewModel.strategy.goForward()
        }
        addBodyComponent(spinnerComponent)
    }

    override fun onResume()
    {
        super.onResume()
        if (purchaseStarted) return
        purchaseStarted = true
        viewModel.executePurchaseAndContinue(this, ActionRouter(this, CHECK_SPINNER))
    }

    override fun onSetupViewModel(): InternalNonpaidPlanBuyFragmentModel = InternalNonpaidPlanBuyFragmentModel(this)

    private companion object
    {
        const val CHECK_SPINNER = 4
    }
}
