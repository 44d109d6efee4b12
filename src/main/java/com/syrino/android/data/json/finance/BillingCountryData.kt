package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A country a billing address can be in; countryCode is ISO 3166 alpha-2.
 */
class BillingCountryData : JsonData()
{
    @SerializedName("country_code") var countryCode: String = ""
    @SerializedName("country_name") var countryName: String = ""

    override fun isEmpty(): Boolean = countryCode.isBlank()
}
