package com.syrino.android.app.analytics

import java.util.Locale

/**
 * Shares; the logged name is "shared " and the constant's words, e.g. "shared members explore
 * empty space invite link".
 */
enum class ShareEvent
{
    MEMBERS_EXPLORE_EMPTY_SPACE_INVITE_LINK;

    val shareEventName: String
        get() = "shared " + name.lowercase(Locale.ROOT).replace('_', ' ')
}
