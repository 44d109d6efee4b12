package com.syrino.android.app.component

/**
 * Horizontal placement of a component's content (for a button: where the icon sits relative to
 * the text).
 */
enum class HorizontalAlignment {
    LEFT,
    CENTER,
    RIGHT;

    /**
     * The integer alignment of the older views: 0 left (icon before the text), 1 centered (icon
     * alone), 2 right (icon after the text).
     */
    fun toLegacyHorizontalAlignment(): Int = when (this) {
        LEFT -> 0
        CENTER -> 1
        RIGHT -> 2
    }
}
