package com.syrino.android.features.indicators.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData
import com.syrino.android.data.json.EventData

/**
 * The activity indicators of one space as the server sends them: the feed items last seen and on
 * top, the next event, new events or coursework, unread messages and an online live space.
 */
class IndicatorData : JsonData() {
    @SerializedName("space_id") var spaceId: Long = -1
    @SerializedName("last_seen_feed_ids") var lastSeenFeedIds: List<String> = emptyList()
    @SerializedName("top_feed_ids") var topFeedIds: List<String> = emptyList()
    @SerializedName("upcoming_event") var upcomingEvent: EventData? = null
    @SerializedName("has_new_events") var hasNewEvents: Boolean = false
    @SerializedName("has_new_coursework") var hasNewCoursework: Boolean = false
    @SerializedName("unread_message_count") var unreadMessageCount: Int = 0
    @SerializedName("has_online_live_space") var hasOnlineLiveSpace: Boolean = false

    override fun isEmpty(): Boolean = spaceId < 0
}
