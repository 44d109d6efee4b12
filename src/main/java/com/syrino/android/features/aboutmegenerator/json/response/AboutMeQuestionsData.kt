package com.syrino.android.features.aboutmegenerator.json.response

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/** The questions the server asks a member so it can write their introduction. */
class AboutMeQuestionsData : JsonData() {
    @SerializedName("questions")
    var questions: List<String> = emptyList()

    override fun isEmpty(): Boolean = questions.isEmpty()
}
