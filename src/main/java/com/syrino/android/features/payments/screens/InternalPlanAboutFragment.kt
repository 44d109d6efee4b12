package com.syrino.android.features.payments.screens

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.components.PriceBreakdownModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * A bundle's about page inside the app: buying starts the in-app onboarding for the plan. The
 * bundle's members can be listed, filtered by [presenceFilterID] (DispatchAction kind 2).
 */
class InternalPlanAboutFragment : BaseAboutPlanFragment() {

    companion object {
        private const val ARG_PRESENCE_FILTER = "presence_filter"

        @JvmStatic
        @JvmOverloads
        fun create(bundle: BundleData, presenceFilterID: String? = null, liteVersion: Boolean = false): InternalPlanAboutFragment =
            InternalPlanAboutFragment().apply {
                arguments = arguments(bundle, liteVersion).apply { putString(ARG_PRESENCE_FILTER, presenceFilterID) }
            }
    }

    /** The member filter of the bundle's member list (e.g. who is online); null lists everyone. */
    val presenceFilterID: String?
        get() = arguments?.getString(ARG_PRESENCE_FILTER)

    override fun onBuyButtonClicked(model: PriceBreakdownModel, plan: PlanData) {
        InternalOnboarding.launchOnboarding(
            this,
            lifecycleScope,
            model.bundleData,
            plan,
            onResult = MNBiConsumer { status, error ->
                Timber.d("Onboarding for bundle %d ended: %s", model.bundleData.id, status)
                if (error != null && error.fromServer) DialogUtil.showError(error)
            },
        )
    }
}
