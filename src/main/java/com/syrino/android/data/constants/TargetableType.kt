package com.syrino.android.data.constants

import com.google.gson.annotations.SerializedName

/**
 * What a reaction, notification or realtime event points at. value is the server's type name,
 * used in request paths; NONE stands for a missing type.
 */
enum class TargetableType(val value: String)
{
    @SerializedName("")
    NONE(""),

    @SerializedName("Post")
    POST("Post"),

    @SerializedName("Comment")
    COMMENT("Comment"),

    @SerializedName("ChatMessage")
    CHAT("ChatMessage"),

    @SerializedName("Space")
    SPACE("Space"),

    @SerializedName("Bundle")
    BUNDLE("Bundle"),

    @SerializedName("SpacesCollection")
    SPACES_COLLECTION("SpacesCollection"),
}
