package com.syrino.android.data.constants

/**
 * Badge sizes from smallest to largest. The order is the order of the BadgeView "size" attribute
 * values, which are read back by ordinal.
 *
 * The dimension and drawable resources of each size (icon size, padding, right border) are not
 * here yet: they wait for the app's resources.
 */
enum class BadgeSize
{
    MICRO,
    TINY,
    SMALL,
    MEDIUM,
    LARGE;

    /** The next larger size; LARGE stays LARGE. */
    val nextSizeUp: BadgeSize
        get() = entries.getOrElse(ordinal + 1) { LARGE }
}
