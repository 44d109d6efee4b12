package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * How many notify-all messages the user can still send.
 */
class NotifyAllData : JsonData()
{
    @SerializedName("count") var count: Int = -1

    override fun isEmpty(): Boolean = count < 0
}
