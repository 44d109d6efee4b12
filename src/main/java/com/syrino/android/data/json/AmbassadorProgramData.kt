/*
 * Gson fills these fields from the server's ambassador program data.
 */
package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName

/**
 * A network's ambassador (referral) program.
 */
class AmbassadorProgramData : JsonData()
{
    @SerializedName("enabled") var enabled: Boolean = false
    @SerializedName("title") var title: String = ""
    @SerializedName("description") var description: String = ""

    /**
     * A program with a title but not enabled still counts as present.
     */
    override fun isEmpty(): Boolean = !enabled && title.isBlank()
}
