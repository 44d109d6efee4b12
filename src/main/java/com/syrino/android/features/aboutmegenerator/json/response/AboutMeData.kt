package com.syrino.android.features.aboutmegenerator.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** An introduction the server wrote from a member's answers. */
class AboutMeData : JsonData() {
    @SerializedName("about_me")
    var aboutMe: String = ""

    override fun isEmpty(): Boolean = aboutMe.isEmpty()
}
