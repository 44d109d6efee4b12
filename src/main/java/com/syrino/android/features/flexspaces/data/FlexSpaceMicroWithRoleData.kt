package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

/** A space a member belongs to, with the member's role in it (as listed on profiles). */
class FlexSpaceMicroWithRoleData : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("name")
    var name: String = String.empty()

    @SerializedName("avatar_url")
    var avatarUrl: String = String.empty()

    @SerializedName("role")
    var role: String = String.empty()

    override fun isEmpty(): Boolean = id <= -1L
}
