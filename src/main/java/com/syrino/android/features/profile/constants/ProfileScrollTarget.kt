/*
 * Enumerates eight named targets, with DEFAULT as the first constant.
 */
package com.syrino.android.features.profile.constants

enum class ProfileScrollTarget {
    DEFAULT,
    STREAKS_CALENDAR,
    BADGES,
    INTEREST,
    LOCATION,
    LINKS,
    INTRODUCTION,
    EVENTS
}
