package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import java.io.Serializable

/** A feature (tab) of a network or flex space: feed, events, members, discovery, course ... */
interface Feature : Serializable
{
    /** The id of the space the feature belongs to. */
    val parentId: Long

    /** The kind of tab this feature is, as navigation stores it; null for a kind it doesn't know. */
    fun toOwnableSpaceFeature(): OwnableSpaceFeature? = when (this)
    {
        is Feed -> OwnableSpaceFeature.FEED
        is MemberList -> OwnableSpaceFeature.MEMBER_LIST
        is Event -> OwnableSpaceFeature.EVENTS
        is Discovery -> OwnableSpaceFeature.DISCOVERY
        is Course -> OwnableSpaceFeature.COURSE_CONTENT
        is Chat -> OwnableSpaceFeature.CHAT
        is SpacePage -> OwnableSpaceFeature.SPACE_PAGE
        is EventPage -> OwnableSpaceFeature.EVENT_PAGE
        else -> null
    }
}
