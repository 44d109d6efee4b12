package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A stored payment card; only its brand, last four digits and expiry are ever sent.
 */
class CardData : JsonData()
{
    @SerializedName("brand") var brand: String = ""
    @SerializedName("last4") var last4: String = ""
    @SerializedName("exp_month") var expMonth: Int = -1
    @SerializedName("exp_year") var expYear: Int = -1

    override fun isEmpty(): Boolean = last4.isBlank()
}
