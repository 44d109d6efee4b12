package com.syrino.android.features.feed.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** One choice of a feed's filter or sort menu, as the space's feed settings list them. */
class FeedQueryEntryData : JsonData()
{
    @SerializedName("id") var id: String = ""
    @SerializedName("name") var name: String = ""
    @SerializedName("description") var description: String = ""

    override fun isEmpty(): Boolean = id.isBlank()
}
