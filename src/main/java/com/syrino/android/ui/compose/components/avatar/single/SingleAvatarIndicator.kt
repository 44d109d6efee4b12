package com.syrino.android.ui.compose.components.avatar.single

/** The dot on an avatar's edge: none, or the member's presence (online or away). */
enum class SingleAvatarIndicator {
    NONE,
    ONLINE,
    AWAY,
}
