/*
 * Gives every OwnableSpace member a fixed neutral answer, so the empty network and empty flex
 * space built on it show no data and allow nothing.
 */
package com.syrino.android.app.models.spaces.api

import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.NetworkEventImpl
import com.syrino.android.data.json.space.FeedQueryListData
import com.syrino.android.data.constants.SpacePrivacy
import com.syrino.android.data.json.ThemeData

/** The space of no session: no id, no membership, nothing enabled. */
internal open class EmptyOwnableSpace : OwnableSpace
{
    // -1 marks the absence of a space, the same id given to the event feature below.
    override fun getId(): Long = -1
    override fun getName(): String = ""
    override fun getType(): String = ""
    override fun getGroupManagementTitle(): String = ""
    override fun isMember(): Boolean = false
    override fun isHost(): Boolean = false
    override fun isModerator(): Boolean = false
    override fun canInvite(): Boolean = false
    override fun getFeatures(): List<Feature> = emptyList()
    override fun getFeedFeature(): Feed = Feed.EMPTY
    // A new event feature for id -1 is built on each call rather than kept.
    override fun getEventFeature(): Event = NetworkEventImpl(-1)
    override fun getPostData(): FeedQueryListData = FeedQueryListData()
    override fun getTheme(): ThemeData = ThemeData()
    override fun getPrivacy(): SpacePrivacy = SpacePrivacy.INVALID
    // Not joinable, so Network.isSecret is true for the empty network and isPrivate is false.
    override fun isJoinable(): Boolean = false
    override fun isAccessGated(): Boolean = false
    override fun isPaid(): Boolean = false
}
