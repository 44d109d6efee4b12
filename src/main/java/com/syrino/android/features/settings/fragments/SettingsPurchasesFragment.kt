package com.syrino.android.features.settings.fragments

import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.ui.components.NavigationButtonComponent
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
     * One purchase as a row: its title with price, its avatars; a tap opens what the purchase gives
     * access to ([CallbackDispatcher] 1, [SettingsProductsFragment]).
     */
    fun addPurchaseItem(purchase: PurchasedBundleData, clickEvent: ClickAnalyticsEventModel?): NavigationButtonComponent =
        addButton(
            PaymentUtils.getSubscriptionSettingsTitle(purchase),
            purchase.avatarUrls,
            null,
            CallbackDispatcher(purchase, 1)
        ).also { button ->
            button.model.setClickAnalyticsEventModel(clickEvent)
        }
}
