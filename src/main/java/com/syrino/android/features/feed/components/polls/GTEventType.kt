package com.syrino.android.features.feed.components.polls

/** The app-wide requests sent over [GTEventBus]. */
enum class GTEventType {
    /** Open the spaces list, e.g. after the user chose to find a space to join. */
    NAVIGATE_TO_SPACES,
}
