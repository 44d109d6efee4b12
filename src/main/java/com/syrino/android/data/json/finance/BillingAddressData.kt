package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class BillingAddressData : JsonData()
{
    @SerializedName("address_line1") var addressLine1: String = ""
    @SerializedName("address_line2") var addressLine2: String = ""
    @SerializedName("address_city") var addressCity: String = ""
    @SerializedName("address_state") var addressState: String = ""
    @SerializedName("address_zip") var addressZip: String = ""
    @SerializedName("address_country") var addressCountry: String = ""

    /**
     * Zip and country are what payments require, so an address without either counts as empty.
     */
    override fun isEmpty(): Boolean = addressZip.isBlank() || addressCountry.isBlank()
}
