/*
 * Holds per-space activity flags whose defaults mean no activity. hasNewFeedItems is fixed when an
 * instance is built, so copy() recomputes it from the new lists, while hasAnyActivity and
 * hasLiveEvent are evaluated on every read.
 */
package com.syrino.android.features.indicators.api

import com.syrino.android.data.models.Event
import com.syrino.android.extensions.contentNotEquals

data class Indicators(
    val spaceId: Long,
    val lastSeenFeedIds: List<String> = emptyList(),
    val topFeedIds: List<String> = emptyList(),
    val upcomingEvent: Event = Event.EMPTY,
    val hasNewEvents: Boolean = false,
    val hasNewCoursework: Boolean = false,
    val unreadMessageCount: Int = 0,
    val hasOnlineLiveSpace: Boolean = false
) {
    // Computed once at construction
    val hasNewFeedItems: Boolean = topFeedIds.contentNotEquals(lastSeenFeedIds)

    /**
     * Any single signal suffices; for example, unreadMessageCount of 1 with everything else at its
     * default gives true.
     */
    val hasAnyActivity: Boolean
        get() = hasNewEvents ||
                hasNewCoursework ||
                unreadMessageCount > 0 ||
                hasOnlineLiveSpace ||
                hasLiveEvent ||
                hasNewFeedItems

    /**
     * The isNotEmpty check comes first, so the other two checks run only for a real event.
     */
    val hasLiveEvent get() = upcomingEvent.isNotEmpty && upcomingEvent.isLive() && upcomingEvent.isLiveIndicatorEnabled

    companion object {
        const val MAX_INDICATOR_COUNT = 99
    }
}
