package com.syrino.android.data.constants

/**
 * Badge drawing styles, filled or bordered, with no JSON names attached.
 */
enum class BadgeStyle
{
    FILLED,
    BORDER
}
