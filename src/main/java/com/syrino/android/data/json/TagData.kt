package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A space as it is tagged on posts and listed in pickers.
 */
class TagData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("name") var name: String = ""
    @SerializedName("type") var type: String = ""
    @SerializedName("privacy") var privacy: String = ""
    @SerializedName("avatar_url") var avatarUrl: String = ""

    override fun isEmpty(): Boolean = id < 0
}
