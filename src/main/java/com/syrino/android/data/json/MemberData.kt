package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A network member. A placeholder member stands in for "anyone" in the people explorer and has
 * no server record.
 */
class MemberData : PersonThinData()
{
    @SerializedName("location") var location: String = ""
    @SerializedName("is_current_user") var isCurrentUser: Boolean = false
    @SerializedName("is_location_guessed") var isLocationGuessed: Boolean = false
    @SerializedName("enabled_features") var enabledFeatures: EnabledFeatures = EnabledFeatures()
    /** The links the member lists on their profile (website, socials). */
    @SerializedName("personal_links") var personalLinks: List<EmbeddedLinkData> = emptyList()

    @Transient var placeholder: Boolean = false

    class EnabledFeatures : Serializable
    {
        @SerializedName("private_chat") var privateChat: Boolean = true
    }

    override fun isEmpty(): Boolean = !placeholder && super.isEmpty()
}
