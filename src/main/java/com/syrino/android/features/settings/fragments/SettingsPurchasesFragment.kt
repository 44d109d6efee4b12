package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.utils.DialogUtil
import settings.callbacks.CallbackDispatcher

/**
 * The member's purchases: a price summary of the next charge, then one section per kind of
 * purchase. The sections are built from the payments summary by [CallbackDispatcher] mode 5, which
 * resets the screen first, so a second load replaces the first.
 */
class SettingsPurchasesFragment : BaseSettingsFragment<SettingsPurchasesFragment>() {

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.purchases_title)
        NetworkPresenter.getPaymentsSummary(
            this,
            CallbackDispatcher(this, 5),
            MNConsumer { error -> DialogUtil.showError(error) }
        )
    }

    /**
     * One purchase as a row: its title with price, its avatars; a tap loads the purchase's plan
     * information (the row stays busy until that ends).
     */
    fun addPurchaseItem(purchase: PurchasedBundleData, clickEvent: ClickAnalyticsEventModel?): NavigationButtonComponent =
        addButton(
            PaymentUtils.getSubscriptionSettingsTitle(purchase),
            purchase.avatarUrls,
            null,
            MNConsumer<NavigationButtonModel> { model ->
                model.markBusy()
                PaymentController.launchPlanInfo(purchase.id, MNAction { model.markIdle() })
            }
        ).also { button ->
            button.model.setClickAnalyticsEventModel(clickEvent)
        }
}
