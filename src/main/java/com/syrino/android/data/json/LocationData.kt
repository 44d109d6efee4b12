package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A place found by a location search. location is the text shown (e.g. "Berlin, Germany"),
 * data the server's opaque key for it.
 */
class LocationData : JsonData()
{
    @SerializedName("location") var location: String = ""
    @SerializedName("data") var data: String = ""
    @SerializedName("latitude") var latitude: Double? = null
    @SerializedName("longitude") var longitude: Double? = null

    /**
     * Identifies the place in lists; two results with the same text but different keys stay
     * apart.
     */
    fun getUniqueKey(): String = "$location|$data"

    override fun isEmpty(): Boolean = location.isBlank()
}
