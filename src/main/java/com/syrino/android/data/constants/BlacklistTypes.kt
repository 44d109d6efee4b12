package com.syrino.android.data.constants

/**
 * What a post blacklist action hides: the post alone, everything by its creator, posts like it,
 * or (MUTE) the post's notifications only.
 */
enum class BlacklistTypes(val value: String)
{
    POST("post"),
    CREATOR("creator"),
    NOT_INTERESTING("not_interesting"),
    MUTE("mute"),
}
