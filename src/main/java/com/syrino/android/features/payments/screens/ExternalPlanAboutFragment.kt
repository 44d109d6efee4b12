package com.syrino.android.features.payments.screens

import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.ui.dialogs.FullScreenContainerDialog

/**
 * A bundle's about page while joining a network: buying picks the plan for the onboarding, which
 * goes on with the paid tail (payment, then membership).
 */
class ExternalPlanAboutFragment : BaseAboutPlanFragment() {

    companion object {
        @JvmStatic
        fun create(bundle: BundleData): ExternalPlanAboutFragment =
            ExternalPlanAboutFragment().apply { arguments = arguments(bundle, false) }

        /** A preview of the bundle that can't buy it (e.g. opened from the plan's name). */
        @JvmStatic
        fun createLite(bundle: BundleData): ExternalPlanAboutFragment =
            ExternalPlanAboutFragment().apply { arguments = arguments(bundle, true) }
    }

    override fun onBuyButtonClicked(model: PriceBreakdownModel, plan: PlanData) {
        ExternalOnboarding.userCredentials.setBundlePlanAndInviteToken(model.bundleData, plan)
        FullScreenContainerDialog.dismissIfShowing()
        ExternalOnboarding.navigator.currentStrategy.beginStrategy(
            if (plan.isNotPaid()) ExternalOnboardingStrategy.PAID_TAIL_NONPAID else ExternalOnboardingStrategy.PAID_TAIL_MONEY,
            ExternalOnboarding.navigator.currentStrategy.currentScreenType,
            false,
            false,
        )
    }
}
