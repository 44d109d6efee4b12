package com.syrino.android.data.json.webui

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

/**
 * A domain whose links a network opens inside the app's browser instead of an external one.
 */
class InAppDomainData : JsonData()
{
    @SerializedName("domain") var domain: String = ""

    override fun isEmpty(): Boolean = domain.isBlank()
}
