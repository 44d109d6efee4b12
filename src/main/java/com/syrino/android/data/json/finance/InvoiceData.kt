/*
 * One invoice as Gson reads it; fields that are not set keep their defaults.
 */
package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class InvoiceData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("link") var link: String = ""
    @SerializedName("amount") var amount: Int = 0
    @SerializedName("currency") var currency: String = ""
    @SerializedName("created_at") var createdAt: String = ""

    /**
     * Only link decides emptiness, so a blank link makes the invoice empty even when id, amount
     * and date are set.
     */
    override fun isEmpty(): Boolean = link.isBlank()
}
