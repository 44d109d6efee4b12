package com.syrino.android.data.json.finance

import android.content.Context
import android.text.format.DateFormat
import com.syrino.android.R
import java.time.OffsetDateTime
import java.util.Date

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.mnString
import com.syrino.android.data.json.JsonData

/**
 * The user's running subscription to a bundle: the plan it renews on, a plan change waiting for
 * the next renewal, and the state the payment provider reports.
 */
class SubscriptionData : JsonData()
{
    companion object
    {
        const val STATUS_PAST_DUE = "past_due"
        const val STATUS_TRIALING = "trialing"
        const val PROVIDER_APPLE = "apple"
    }

    @SerializedName("id") var id: Long = -1
    @SerializedName("bundle_id") private var bundleId: Long = -1
    @SerializedName("status") var status: String = ""
    @SerializedName("payment_provider") var paymentProvider: String = ""
    @SerializedName("plan") var plan: PlanData = PlanData()
    @SerializedName("pending_plan") var pendingPlan: PlanData? = null
    @SerializedName("current_period_end") var currentPeriodEnd: String = ""

    fun getBundleId(): Long = bundleId

    /** The plan the next charge uses: a pending plan change when one is set, else the current plan. */
    val pendingPlanIfAvailable: PlanData
        get() = pendingPlan?.takeIf { it.isNotEmpty() } ?: plan

    val isPastDue: Boolean get() = status == STATUS_PAST_DUE

    val isTrialing: Boolean get() = status == STATUS_TRIALING

    val isApplePayment: Boolean get() = paymentProvider == PROVIDER_APPLE

    /**
     * The price of the next charge ([pendingPlanIfAvailable]); with [withPlanName] the plan's name
     * comes first, e.g. "Gold · $9.99 / month".
     */
    fun getPriceSummaryText(withPlanName: Boolean): MNString
    {
        val nextPlan = pendingPlanIfAvailable
        val price = nextPlan.buildPriceAmountWithIntervalText()
        if (!withPlanName || nextPlan.name.isBlank()) return price
        return mnString { it.append(nextPlan.name).append(price) }
    }

    /**
     * The warning of a past-due payment for bundle [bundleName]; the date the access ends is
     * added when the provider gave one. [context] is the screen's, for the date's format.
     */
    fun getPastDueBillingInfoText(bundleName: String, context: Context): MNString
    {
        val end = runCatching { OffsetDateTime.parse(currentPeriodEnd) }.getOrNull()
            ?: return MNString.fromStringRes(R.string.payment_past_due_bundle, bundleName)
        val date = DateFormat.getMediumDateFormat(context).format(Date.from(end.toInstant()))
        return MNString.fromStringRes(R.string.payment_past_due_bundle_until, bundleName, date)
    }

    override fun isEmpty(): Boolean = id < 0
}
