/*
 * Gson fills these calendar export fields by their annotated keys; each stays an empty string when
 * the server leaves it out.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * An event instance's details as exported for the device calendar.
 */
class EventExportData : JsonData()
{
    @SerializedName("title") var title: String = ""
    @SerializedName("description") var description: String = ""
    @SerializedName("location") var location: String = ""
    @SerializedName("starts_at") var startsAt: String = ""
    @SerializedName("ends_at") var endsAt: String = ""
    @SerializedName("url") var url: String = ""

    /**
     * Empty only when title and start time are both blank; either one alone makes it non-empty.
     */
    override fun isEmpty(): Boolean = title.isBlank() && startsAt.isBlank()
}
