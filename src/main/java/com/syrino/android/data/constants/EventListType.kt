/*
 * Holds the event list filter keys as string constants in a source-retained annotation, so the
 * annotation itself leaves no trace in the compiled app while the constants inline where they are
 * used. The two lookups turn a key into a string resource ID for the list title or for its
 * empty-result message.
 */
package com.syrino.android.data.constants

import androidx.annotation.StringRes
import com.syrino.android.R
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class EventListType {
    companion object {
        const val YOURS = "yours"
        const val UPCOMING = "upcoming"
        const val PAST = "past"
        const val NEARBY = "nearby"

        /**
         * DEFAULT points at UPCOMING, so it equals "upcoming" and gets the upcoming title and
         * empty message.
         */
        const val DEFAULT = UPCOMING

        /**
         * Matching is exact, so "Past" with a capital letter misses PAST. It falls to
         * R.string.none, as getEmptyResultDisplayString does for any unmatched key.
         */
        @StringRes
        fun getDisplayString(type: String): Int {
            val stringId: Int = when (type) {
                YOURS -> R.string.event_list_your_events
                UPCOMING -> R.string.event_list_upcoming
                PAST -> R.string.event_list_past
                NEARBY -> R.string.find_nearby_events
                else -> R.string.none
            }
            return stringId
        }

        @StringRes
        fun getEmptyResultDisplayString(type: String): Int {
            val stringId: Int = when (type) {
                YOURS -> R.string.empty_result_your_events
                UPCOMING -> R.string.empty_result_upcoming
                PAST -> R.string.empty_result_past
                NEARBY -> R.string.no_events_nearby
                else -> R.string.none
            }
            return stringId
        }
    }
}
