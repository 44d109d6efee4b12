package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/** The server's answer to a location search: the places found, best match first. */
class LocationListData : JsonData()
{
    @SerializedName("locations") var locations: List<LocationData> = emptyList()

    override fun isEmpty(): Boolean = locations.isEmpty()
}
