package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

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
    @SerializedName("name") var name: String = ""
    @SerializedName("currency") var currency: String = ""
    @SerializedName("interval") var interval: String = ""
    /** In the currency's smallest unit (cents for USD). */
    @SerializedName("amount") var amount: Long = 0
    @SerializedName("plan_type") var planType: String = ""

    fun isFree(): Boolean = amount <= 0 && !isTokenGated()

    fun isNotPaid(): Boolean = amount <= 0

    fun isTokenGated(): Boolean = planType == TYPE_TOKEN_GATED

    fun isOneTimePurchase(): Boolean = interval == INTERVAL_ONE_TIME

    override fun isEmpty(): Boolean = id < 0
}
