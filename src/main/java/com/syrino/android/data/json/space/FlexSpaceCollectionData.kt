package com.syrino.android.data.json.space

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection

/** A named group of a network's flex spaces as the server sends it. */
class FlexSpaceCollectionData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("name") var name: String = ""
    @SerializedName("flex_space_ids") var flexSpaceIds: List<Long> = emptyList()
    /** False for a collection only its hosts see. */
    @SerializedName("visible_to_members") var visibleToMembers: Boolean = true

    override fun isEmpty(): Boolean = id < 0

    fun toCollection(): FlexSpaceCollection = FlexSpaceCollection(id, name, flexSpaceIds, visibleToMembers)
}
