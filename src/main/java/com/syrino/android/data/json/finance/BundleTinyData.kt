package com.syrino.android.data.json.finance

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * The least that identifies a bundle (a plan of products sold together).
 */
open class BundleTinyData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("name") var name: String = ""
    @SerializedName("avatar_urls") var avatarUrls: List<String> = emptyList()

    override fun isEmpty(): Boolean = id < 0
}
