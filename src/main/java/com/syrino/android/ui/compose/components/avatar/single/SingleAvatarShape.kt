package com.syrino.android.ui.compose.components.avatar.single

/** How a single avatar is clipped: round, or a square with rounded corners. */
enum class SingleAvatarShape {
    CIRCLE,
    SQUARE
}
