package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.app.models.colors.MNColor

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
    @SerializedName("is_access_gated") var isAccessGated: Boolean = false
    @SerializedName("is_joinable") var isJoinable: Boolean = false
    @SerializedName("is_explorable") var isExplorable: Boolean = false
    @SerializedName("has_space_about_plan_access") var hasSpaceAboutPlanAccess: Boolean = false
    /** Hidden tags (e.g. a space the post was shared from quietly) are not shown on feed cards. */
    @SerializedName("is_visible") var isVisible: Boolean = true
    /** The space's own colours, when the server sends them with the tag. */
    @SerializedName("theme") var theme: ThemeData? = null
    /** For a custom post type tag: the hex colour of its badge; blank for the default. */
    @SerializedName("style") var styleColor: String = ""

    /** The badge colour of [styleColor]; EMPTY when there is none. */
    val style: MNColor get() = MNColor.fromString(styleColor)

    override fun isEmpty(): Boolean = id < 0
}
