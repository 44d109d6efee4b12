package com.syrino.android.features.chat.compose.enums

/** Where a chat row draws its separator line: above or below it, inside or outside its padding. */
enum class ChatLineSeparatorPosition {
    TOP_INSIDE,
    TOP_OUTSIDE,
    BOTTOM_INSIDE,
    BOTTOM_OUTSIDE
}
