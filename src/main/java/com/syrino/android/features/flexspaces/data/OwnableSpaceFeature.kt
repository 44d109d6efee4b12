package com.syrino.android.features.flexspaces.data

/** The features (tabs) a space can have; [UNKNOWN] stands for one this app doesn't know. */
enum class OwnableSpaceFeature {
    FEED,
    MEMBER_LIST,
    EVENTS,
    DISCOVERY,
    CHAT,
    COURSE_CONTENT,
    SPACE_PAGE,
    EVENT_PAGE,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun isValidFeature(feature: OwnableSpaceFeature?): Boolean = feature != null && feature != UNKNOWN
    }
}
