package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.JsonData
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

/**
 * One way to pay for a bundle: an amount in a currency, charged per interval ("month", "year"),
 * once ("one_time"), or never (free and token-gated plans).
 */
class PlanData : JsonData()
{
    companion object
    {
        const val INTERVAL_MONTH = "month"
        const val INTERVAL_YEAR = "year"
        const val INTERVAL_ONE_TIME = "one_time"
        const val TYPE_TOKEN_GATED = "token_gated"
    }

    @SerializedName("id") var id: Long = -1
    /** The bundle this plan pays for. */
    @SerializedName("bundle_id") var bundleId: Long = -1
    @SerializedName("name") var name: String = ""
    @SerializedName("currency") var currency: String = ""
    @SerializedName("interval") var interval: String = ""
    /** In the currency's smallest unit (cents for USD). */
    @SerializedName("amount") var amount: Long = 0
    @SerializedName("plan_type") var planType: String = ""
    /** Days a new subscriber uses the plan before the first charge; 0 for no trial. */
    @SerializedName("trial_period_days") var trialPeriodDays: Int = 0

    fun hasFreeTrial(): Boolean = trialPeriodDays > 0

    fun isFree(): Boolean = amount <= 0 && !isTokenGated()

    fun isNotPaid(): Boolean = amount <= 0

    fun isTokenGated(): Boolean = planType == TYPE_TOKEN_GATED

    fun isOneTimePurchase(): Boolean = interval == INTERVAL_ONE_TIME

    /** The amount in the plan's currency, e.g. "$9.99"; the bare number when the currency is unknown. */
    fun buildPriceAmountText(): String
    {
        val currencyOrNull = runCatching { Currency.getInstance(currency.uppercase()) }.getOrNull()
        val digits = currencyOrNull?.defaultFractionDigits?.coerceAtLeast(0) ?: 2
        val value = BigDecimal.valueOf(amount, digits)
        val format = NumberFormat.getCurrencyInstance()
        return if (currencyOrNull == null) value.toPlainString() else {
            format.currency = currencyOrNull
            format.minimumFractionDigits = if (value.stripTrailingZeros().scale() <= 0) 0 else digits
            format.format(value)
        }
    }

    /** How often the plan charges, as a word ("Monthly", "Yearly", "One-time"); the raw interval otherwise. */
    val intervalText: MNString
        get() = when (interval) {
            INTERVAL_MONTH -> MNString.fromStringRes(R.string.plan_interval_month)
            INTERVAL_YEAR -> MNString.fromStringRes(R.string.plan_interval_year)
            INTERVAL_ONE_TIME -> MNString.fromStringRes(R.string.plan_interval_one_time)
            else -> MNString.fromString(interval)
        }

    /** The price with its interval, e.g. "$9.99 / month"; "Free" for a plan that costs nothing. */
    fun buildPriceAmountWithIntervalText(): MNString = when {
        isNotPaid() && !isTokenGated() -> MNString.fromStringRes(R.string.free)
        interval.isBlank() || isOneTimePurchase() -> MNString.fromString(buildPriceAmountText())
        else -> MNString.fromString("${buildPriceAmountText()} / $interval")
    }

    override fun isEmpty(): Boolean = id < 0
}
