package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A network's own words for a kind of post (e.g. "lesson"/"lessons" for course posts).
 */
class SiloData : JsonData()
{
    @SerializedName("type") var type: String = ""
    @SerializedName("singular") var singular: String = ""
    @SerializedName("plural") var plural: String = ""

    enum class SiloPart
    {
        SINGULAR,
        PLURAL,
    }

    /**
     * The word for [part]; blank when the network did not name it.
     */
    fun get(part: SiloPart): String = when (part)
    {
        SiloPart.SINGULAR -> singular
        SiloPart.PLURAL -> plural
    }

    override fun isEmpty(): Boolean = singular.isBlank() && plural.isBlank()
}
