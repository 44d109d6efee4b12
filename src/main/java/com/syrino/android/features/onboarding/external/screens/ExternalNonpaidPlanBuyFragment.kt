/*
 * Shows a spinner and starts the free purchase once, on the first resume. When the purchase
 * succeeds, an ActionDispatcher with CHECK_SPINNER runs. The spinner model's onStateChanged sends
 * its state change to the model through GO_ON_WHEN_CHECKED. The order is therefore: purchase, then
 * spinner transition, then onboarding moves on.
 */
package com.syrino.android.features.onboarding.external.screens

import app.callbacks4.ActionDispatcher
import app.dispatch3.CallbackConsumer
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.features.onboarding.external.BaseExternalOnboardingComponentFragment
import com.syrino.android.features.onboarding.external.component.ExternalOnboardingSpinnerComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen

/**
 * Taking a plan that costs nothing: a spinner while the purchase runs; once it went through the
 * spinner turns into a check (ActionDispatcher's kind 14) and onboarding goes on (CallbackConsumer's
 * kind 27).
 */
class ExternalNonpaidPlanBuyFragment : BaseExternalOnboardingComponentFragment<ExternalNonpaidPlanBuyFragmentModel>()
{
    lateinit var spinnerComponent: ExternalOnboardingSpinnerComponent
        private set

    /**
     * This is an instance field, so a newly created fragment starts with it false.
     */
    private var purchaseStarted = false

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        super.onSetupComponents()
        val spinnerModel = FancySpinnerModel()
        // The callback is placed on the spinner model before the component is built around it.
        spinnerModel.onStateChanged = CallbackConsumer(spinnerModel, viewModel, GO_ON_WHEN_CHECKED)
        spinnerComponent = ExternalOnboardingSpinnerComponent(spinnerModel)
        addBodyComponent(spinnerComponent)
    }

    override fun onResume()
    {
        super.onResume()
        // onResume runs every time the fragment comes back to the foreground. Without this check,
        // a second resume would start the purchase again.
        if (purchaseStarted) return
        purchaseStarted = true
        // The flag is set before the purchase call, so a resume that arrives while the request is
        // running cannot start another.
        viewModel.executePurchaseAndContinue(this, ActionDispatcher(this, CHECK_SPINNER))
    }

    override fun onSetupViewModel(): ExternalNonpaidPlanBuyFragmentModel = createViewModel(ExternalOnboardingScreen.NONPAID_PLAN_BUY)

    private companion object
    {
        const val CHECK_SPINNER = 14
        const val GO_ON_WHEN_CHECKED = 27
    }
}
