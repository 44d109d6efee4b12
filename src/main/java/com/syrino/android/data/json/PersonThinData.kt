package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A person as lists and headers show them.
 */
open class PersonThinData : PersonTinyData()
{
    @SerializedName("mini_avatar_url") var miniAvatarUrl: String = ""
    @SerializedName("mini_bio") var miniBio: String = ""
    @SerializedName("gamification_milestone_day") var gamificationMilestoneDay: Int = -1
}
