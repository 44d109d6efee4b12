package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * The current user's answer to a poll: the chosen choice, as the server counted it.
 */
class AnswerData : JsonData()
{
    @SerializedName("id") var id: Long = -1
    @SerializedName("choice") var choice: ChoiceData = ChoiceData()

    override fun isEmpty(): Boolean = choice.isEmpty()
}
