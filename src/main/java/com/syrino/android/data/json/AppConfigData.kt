package com.syrino.android.data.json

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.NetworkData

/**
 * The app configuration the server sends at boot: support links and a few limits. Numbers stay
 * -1 when the server leaves them out, so the app keeps its own defaults.
 */
class AppConfigData : JsonData()
{
    /** The network the app is built for (single-tenant builds); null on a multi-network build. */
    @SerializedName("network") var network: NetworkData? = null
    @SerializedName("boot_message") var bootMessage: String = ""
    @SerializedName("help_page_link") var helpPageLink: String = ""
    @SerializedName("report_problem_link") var reportProblemLink: String = ""
    @SerializedName("privacy_policy_link") var privacyPolicyLink: String = ""
    @SerializedName("terms_of_use_link") var termsOfUseLink: String = ""
    @SerializedName("native_video_faq_link") var nativeVideoFaqLink: String = ""
    @SerializedName("subscription_apple_manage_link") var subscriptionAppleManageLink: String = ""
    /** Link template ({id}: the user) of the user's calendar feed. */
    @SerializedName("sync_calendar_link") var syncCalendarLink: String = ""
    /** The kinds of external event links (video call services, ...) the app can name and badge. */
    @SerializedName("external_event_types") var externalEventTypes: List<ExternalEventType> = emptyList()

    /** One kind of external event link: its key as events name it, its display name and icon. */
    class ExternalEventType
    {
        @SerializedName("key") var key: String = ""
        @SerializedName("name") var name: String = ""
        @SerializedName("icon_url") var iconUrl: String = ""
    }
    @SerializedName("max_personal_links") var maxPersonalLinks: Int = -1
    @SerializedName("maximum_live_title_length") var maximumLiveTitleLength: Int = -1
    @SerializedName("chat_separator_seconds") var chatSeparatorSeconds: Int = -1
    @SerializedName("chat_set_gap_seconds") var chatSetGapSeconds: Int = -1
    @SerializedName("last_seen_feed_ids_cap") var lastSeenFeedIdsCap: Int = -1
    @SerializedName("highlighted_hashtag_page_size") var highlightedHashtagPageSize: Int = -1
    @SerializedName("event_indicator_fetch_ttl_minutes") var eventIndicatorFetchTimeToLiveMinutes: Int = -1
    @SerializedName("enable_bug_reporter") var enableBugReporter: Boolean = false

    override fun isEmpty(): Boolean = helpPageLink.isBlank() && reportProblemLink.isBlank() && bootMessage.isBlank()
}
