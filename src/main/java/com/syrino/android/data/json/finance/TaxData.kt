package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The server's check of a tax id.
 */
class TaxData : JsonData()
{
    @SerializedName("tax_id") var taxId: String = ""
    @SerializedName("valid") var isTaxIdValid: Boolean = false

    override fun isEmpty(): Boolean = taxId.isBlank()
}
