package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.JsonData
import com.syrino.android.extensions.empty

/** The least of a space that lists and links carry: id, name, privacy and the member's access. */
class FlexSpaceTinyData : JsonData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("name")
    var name: String = String.empty()

    @SerializedName("privacy")
    var privacy: SpacePrivacy? = null

    @SerializedName("is_member")
    var isMember: Boolean = false

    /** A member goes into the space; anyone else only into a public one (others get its about page). */
    fun canNavigateToSpace(): Boolean = isMember || privacy == SpacePrivacy.PUBLIC

    override fun isEmpty(): Boolean = id <= -1L
}
