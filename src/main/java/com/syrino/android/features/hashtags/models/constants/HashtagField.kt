package com.syrino.android.features.hashtags.models.constants

/** Which text of the entity a hashtag is typed in; value is the server's name for it. */
enum class HashtagField(val value: String) {
    TITLE("title"),
    BODY("body")
}
