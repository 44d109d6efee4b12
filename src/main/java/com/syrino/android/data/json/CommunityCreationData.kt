package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData

/**
 * What the server answers when a new community (network) is created: its id and the subdomain it
 * lives on.
 */
class CommunityCreationData : JsonData()
{
    @SerializedName("network_id") var networkId: Long = -1
    @SerializedName("subdomain") var subdomain: String = ""
    @SerializedName("user") var user: UserData = UserData()
    @SerializedName("community") var community: NetworkData = NetworkData()

    override fun isEmpty(): Boolean = networkId < 0
}
