package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BundleType
import com.syrino.android.data.constants.PricingType
import com.syrino.android.data.json.JsonData

/**
 * A bundle the current user bought, with the subscription (or one-time plan) that pays for it.
 */
@Suppress("DEPRECATION")
class PurchasedBundleData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("name") var name: String = ""
    @SerializedName("bundle_type") var bundleType: BundleType? = null
    @SerializedName("pricing_type") var pricingType: PricingType? = null
    /** The avatars of the spaces the bundle gives access to. */
    @SerializedName("avatar_urls") var avatarUrls: ArrayList<String> = ArrayList()
    /** The plan of a one-time purchase; a subscription's plan is on [subscription]. */
    @SerializedName("plan") var plan: PlanData = PlanData()
    @SerializedName("subscription") var subscription: SubscriptionData = SubscriptionData()
    /** Set when the subscription ends at the close of its current period. */
    @SerializedName("cancel_at_period_end") var isPendingCancellation: Boolean = false

    val isSubscription: Boolean get() = subscription.isNotEmpty()

    val isNonpaid: Boolean get() = pricingType == PricingType.NONPAID

    val isFree: Boolean get() = !isNonpaid && pendingPlanIfAvailable.isFree()

    val isExternalBundle: Boolean
        get() = bundleType == BundleType.EXTERNAL_SINGLE || bundleType == BundleType.EXTERNAL_MULTIPLE

    val isApplePayment: Boolean get() = isSubscription && subscription.isApplePayment

    val isTrialingSubscription: Boolean get() = isSubscription && subscription.isTrialing

    val isTrialingSubscriptionOrPastDue: Boolean
        get() = isSubscription && (subscription.isTrialing || subscription.isPastDue)

    /** The plan the next charge uses, or the plan bought once. */
    val pendingPlanIfAvailable: PlanData
        get() = if (isSubscription) subscription.pendingPlanIfAvailable else plan

    /** The price line of the purchase; nonpaid bundles have none. */
    fun getPriceSummaryText(): MNString = when {
        isNonpaid -> MNString.EMPTY
        isSubscription -> subscription.getPriceSummaryText(false)
        else -> plan.buildPriceAmountWithIntervalText()
    }

    override fun isEmpty(): Boolean = id < 0
}
