/*
 * Holds the event type keys as string constants in a source-retained annotation and turns a key
 * into a user-facing label. toUserFacingString picks a string resource ID for the key and wraps it
 * with MNString.fromStringRes.
 */
package com.syrino.android.data.constants

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class EventType {
    companion object {
        const val LIVE_VIDEO = "live_video"
        /**
         * The constant name and its value differ: TEXT_CHAT carries "live_chat", and lookups
         * compare against that value.
         */
        const val TEXT_CHAT = "live_chat"
        const val LOCAL_MEETUP = "local"
        const val WEBINAR = "webinar"
        const val ZOOM_MEETING = "zoom_meeting"
        const val ZOOM_WEBINAR = "zoom_webinar"
        const val ONLINE_MEETING = "online_meeting"

        const val INVALID = ""

        /**
         * Every label comes from one when expression. Any key outside the seven listed constants
         * gets the online meetup label, the same one ONLINE_MEETING gets, so the call never fails
         * on an unknown type.
         */
        fun toUserFacingString(eventType: String): MNString {
            val stringId = when (eventType) {
                LOCAL_MEETUP -> R.string.event_type_meetup
                WEBINAR -> R.string.event_type_webinar
                ZOOM_MEETING -> R.string.event_type_zoom
                ZOOM_WEBINAR -> R.string.event_type_zoom_webinar
                ONLINE_MEETING -> R.string.event_type_online_meetup
                LIVE_VIDEO -> R.string.event_type_live_video
                TEXT_CHAT -> R.string.event_type_live_chat
                else -> R.string.event_type_online_meetup
            }
            return MNString.fromStringRes(stringId)
        }
    }
}
