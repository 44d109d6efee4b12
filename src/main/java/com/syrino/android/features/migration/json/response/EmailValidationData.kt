package com.syrino.android.features.migration.json.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Answer to a request to verify an email address: the address the verification mail went to. */
class EmailValidationData : Serializable
{
    @SerializedName("sent_to")
    var sentTo: String = ""
}
