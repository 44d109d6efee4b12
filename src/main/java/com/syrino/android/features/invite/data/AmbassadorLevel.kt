package com.syrino.android.features.invite.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.json.JsonData

/**
 * One level of a network's ambassador (referral) program: reached after [minimumReferral]
 * referrals, with an optional [reward]. [customRewardData] and [isAchieved] are the signed-in
 * user's state for the level, filled in locally.
 */
class AmbassadorLevel() : JsonData() {
    @SerializedName("id") var id: Long = -1L
    @SerializedName("name") var name: String = ""
    @SerializedName("image_url") var imageUrl: String = ""
    @SerializedName("reward") var reward: String = ""
    @SerializedName("minimum_referral") var minimumReferral: Int = 0

    @Transient var customRewardData: AmbassadorCollectRewardData = AmbassadorCollectRewardData()
    @Transient var isAchieved: Boolean = false

    /** A copy of [level]'s program fields, with the user's state reset. */
    constructor(level: AmbassadorLevel) : this() {
        id = level.id
        name = level.name
        imageUrl = level.imageUrl
        reward = level.reward
        minimumReferral = level.minimumReferral
    }

    override fun isEmpty(): Boolean = id < 0
}
