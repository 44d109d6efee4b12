package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * One choice of a poll or a rating question: value is its weight for averages (a rating's
 * score), tally the number of answers it received.
 */
class ChoiceData : JsonData()
{
    @SerializedName("id") var id: String = ""
    @SerializedName("text") var text: String = ""
    @SerializedName("value") var value: Int = 0
    @SerializedName("tally") var tally: Int = 0

    override fun isEmpty(): Boolean = id.isBlank()
}
