package com.syrino.android.features.aboutmegenerator.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** An introduction the server wrote from a member's answers. */
class AboutMeData : JsonData() {
    @SerializedName("about_me")
    var aboutMe: String = ""

    /** The id of the generation, handed back to the profile editor with the text. */
    @SerializedName("interaction_id")
    var interactionId: Long = -1L

    override fun isEmpty(): Boolean = aboutMe.isEmpty()
}
