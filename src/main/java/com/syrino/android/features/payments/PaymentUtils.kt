package com.syrino.android.features.payments

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.json.finance.SubscriptionData
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.models.utils.ToastUtil

/** Wording of the payment screens and the one-time hint shown after a first payment. */
object PaymentUtils {

    const val PREF_PAYMENT_COACHMARK = "pref_payment_purchases_coachmark"

    /** "subscribe to" for a recurring plan, "purchase" for a one-time one (used inside sentences). */
    @JvmStatic
    fun getSubscribeToOrPurchase(plan: PlanData): MNString =
        if (isRecurring(plan)) MNString.fromStringRes(R.string.payment_subscribe_to)
        else MNString.fromStringRes(R.string.payment_purchase)

    /**
     * The short label of a buy button: Join for a free plan, Subscribe for a recurring one, and
     * otherwise Buy with the price.
     */
    @JvmStatic
    fun getBuyButtonShort(bundle: BundleData, plan: PlanData): MNString = when {
        bundle.isNonpaid() || plan.isFree() -> MNString.fromStringRes(R.string.payment_join_short)
        isRecurring(plan) -> MNString.fromStringRes(R.string.payment_subscribe_short)
        plan.isEmpty() -> MNString.fromStringRes(R.string.payment_buy_short)
        else -> MNString.fromStringRes(R.string.payment_buy_short_with_price, plan.buildPriceAmountText())
    }

    /** The label of the button that confirms a purchase. */
    @JvmStatic
    fun getBuyButtonShortDefinitive(plan: PlanData): MNString =
        if (isRecurring(plan)) MNString.fromStringRes(R.string.payment_subscribe_definitive)
        else MNString.fromStringRes(R.string.payment_buy_definitive)

    /** A purchase's row title in the settings: the bundle's name, with the plan's price and interval. */
    @JvmStatic
    fun getSubscriptionSettingsTitle(purchase: PurchasedBundleData): MNString {
        val plan = purchase.pendingPlanIfAvailable
        return if (plan.isEmpty()) MNString.fromString(purchase.name)
        else MNString.fromStringRes(
            R.string.payment_subscription_settings_title,
            purchase.name,
            plan.buildPriceAmountWithIntervalText()
        )
    }

    /** An upcoming charge's row title in the settings: its plan's name, with the price and interval. */
    @JvmStatic
    fun getSubscriptionSettingsTitle(subscription: SubscriptionData): MNString {
        val plan = subscription.pendingPlanIfAvailable
        return MNString.fromStringRes(R.string.payment_subscription_settings_title, plan.name, plan.buildPriceAmountWithIntervalText())
    }

    /** Tells the member once, after their first payment, where their purchases are listed. */
    @JvmStatic
    fun showPaymentCoachmarkIfNeeded() {
        if (CoachmarksModel.hasCoachmarkBeenShown(PREF_PAYMENT_COACHMARK)) return
        CoachmarksModel.markCoachmarkShown(PREF_PAYMENT_COACHMARK)
        ToastUtil.showNeutral(R.string.payment_coachmark_purchases)
    }

    private fun isRecurring(plan: PlanData): Boolean =
        !plan.isEmpty() && !plan.isOneTimePurchase() && plan.interval.isNotBlank()
}
