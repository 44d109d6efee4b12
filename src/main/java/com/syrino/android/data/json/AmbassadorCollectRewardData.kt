package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A reward the user collected on reaching an ambassador level; id is the level's id.
 */
class AmbassadorCollectRewardData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("reward_text") var rewardText: String = ""
    @SerializedName("collected_at") var collectedAt: String = ""
    /** The note the hosts left for members who reach the level. */
    @SerializedName("host_message") var hostMessage: String = ""

    override fun isEmpty(): Boolean = id < 0
}
