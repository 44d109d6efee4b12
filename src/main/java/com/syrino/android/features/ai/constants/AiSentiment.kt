package com.syrino.android.features.ai.constants

import com.google.gson.annotations.SerializedName

/** The member's rating of an AI answer. */
enum class AiSentiment {
    @SerializedName("positive")
    POSITIVE,

    @SerializedName("negative")
    NEGATIVE
}
