package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.feed.data.FeedQueryEntryData

/** The choices of one menu of a space's feed (its post types, or its sort orders). */
class FeedQueryListData : JsonData()
{
    @SerializedName("entries") var entries: List<FeedQueryEntryData> = emptyList()

    override fun isEmpty(): Boolean = entries.isEmpty()
}
