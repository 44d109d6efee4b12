package com.syrino.android.features.feed.cards.space.member

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.models.FeedCard

/** A feed card of a space the member belongs to; a tap opens the space. */
class MemberCard(feedData: FeedData) : FeedCard(feedData)
{
    /** The card's space (the empty flex space when the item carries another kind of space). */
    val space: FlexSpace
        get() = feedData.space as? FlexSpace ?: FlexSpace.EMPTY

    private companion object
    {
        private const val serialVersionUID = 1L
    }
}
