package com.syrino.android.features.customfields.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A reference to a custom field (for instance the network's primary one): its id and title only.
 */
class CustomFieldThinData : JsonData()
{
    @SerializedName("id")
    var id: Long = -1

    @SerializedName("title")
    var title: String = ""

    override fun isEmpty(): Boolean = id < 0
}
