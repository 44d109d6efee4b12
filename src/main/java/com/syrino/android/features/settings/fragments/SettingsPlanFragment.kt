package com.syrino.android.features.settings.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.extensions.empty
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.utils.DialogUtil
import settings.callbacks.PlanConsumer
import settings.callbacks.PlanPurchaseCallback

/**
 * The plans of one bundle, from the member's settings. A free or nonpaid bundle is joined through
 * internal onboarding (MultiActionConsumer 26, its results to [PlanConsumer] 1); a paid plan is bought at once, and
 * [PlanPurchaseCallback] refreshes the payments and this screen.
 */
class SettingsPlanFragment : BaseSettingsFragment<SettingsPlanFragment>() {

    companion object {
        const val ARGUMENT_BUNDLE = "bundle"

        @JvmStatic
        fun create(bundle: BundleData): SettingsPlanFragment = SettingsPlanFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_BUNDLE, bundle) }
        }
    }

    /** Read from the arguments once; a plan change may replace it while the screen is open. */
    var bundle: BundleData = BundleData()
        get() {
            if (field.isEmpty()) field = getArgumentSafe(ARGUMENT_BUNDLE, field)
            return field
        }

    /** The member's purchase of [bundle] as the server last returned it (after a plan change). */
    var purchasedBundle: PurchasedBundleData = PurchasedBundleData()

    /** Set when the member backed out of the onboarding this screen started. */
    var onboardingCanceled: Boolean = false

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(bundle.name)
        if (bundle.pitch.isNotBlank()) addText(bundle.pitch)
        addPastDueSubscriptionWarningBoxIfNecessary(this, purchasedBundle)
        addSection(R.string.billing_choose_plan_title)
        for (plan in bundle.plans) {
            val row = addActionButton("${plan.name.ifBlank { bundle.name }} · ${plan.buildPriceAmountWithIntervalText().get(this)}")
            row.model.setOnClickHandler(MNConsumer { model -> onPlanClicked(plan, model, row) })
        }
        addSpacer()
    }

    private fun onPlanClicked(plan: PlanData, model: NavigationButtonModel, row: NavigationButtonComponent) {
        if (model.isBusy) return
        if (!bundle.isNotFreeOrNonpaid()) {
            MultiActionConsumer(row, this, 26).accept(null)
            return
        }
        model.markBusy()
        NetworkPresenter.buyBundle(
            this,
            bundle.id,
            plan.id,
            DeepLinkContext.getBundleTokenOrNull(),
            null,
            String.empty(),
            PlanPurchaseCallback(this, model, 0),
            MNConsumer { error ->
                model.markIdle()
                DialogUtil.showError(error)
            }
        )
    }
}
