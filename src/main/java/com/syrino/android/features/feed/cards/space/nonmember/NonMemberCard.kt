package com.syrino.android.features.feed.cards.space.nonmember

import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.models.FeedCard

/** A feed card suggesting a space the member has not joined; a tap joins it or opens its page. */
class NonMemberCard(feedData: FeedData) : FeedCard(feedData)
{
    /** The card's space (the empty flex space when the item carries another kind of space). */
    val space: FlexSpace
        get() = feedData.space as? FlexSpace ?: FlexSpace.EMPTY

    private companion object
    {
        private const val serialVersionUID = 1L
    }
}
