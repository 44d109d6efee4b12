package com.syrino.android.features.customfields.constants

import com.google.gson.annotations.SerializedName

/** Who may see a member's answer to a custom field; value is the server's filter name. */
enum class CustomFieldVisiblityType(val value: String) {
    @SerializedName("public")
    PUBLIC("public"),

    @SerializedName("private")
    PRIVATE("private")
}
