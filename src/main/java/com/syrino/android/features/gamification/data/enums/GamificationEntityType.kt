package com.syrino.android.features.gamification.data.enums

import com.google.gson.annotations.SerializedName

enum class GamificationEntityType(val key: String) {
    @SerializedName("chat")
    CHAT("chat"),

    @SerializedName("post")
    POST("post")
}
