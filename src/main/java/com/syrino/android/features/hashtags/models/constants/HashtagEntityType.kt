package com.syrino.android.features.hashtags.models.constants

/** What a hashtag being typed will belong to; value is the server's name for it. */
enum class HashtagEntityType(val value: String) {
    POST("post"),
    COMMENT("comment"),
    CHAT_MESSAGE("chat_message")
}
