package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A bundle the current user bought, by id.
 */
class PurchasedBundleTinyData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("name") var name: String = ""

    override fun isEmpty(): Boolean = id < 0
}
