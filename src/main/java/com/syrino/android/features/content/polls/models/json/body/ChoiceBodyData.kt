package com.syrino.android.features.content.polls.models.json.body

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** A vote sent for a poll: the chosen choice and, for scale polls, the value picked on it. */
class ChoiceBodyData : Serializable
{
    @SerializedName("id") var id: String = ""
    @SerializedName("value") var value: Int = 0
}
