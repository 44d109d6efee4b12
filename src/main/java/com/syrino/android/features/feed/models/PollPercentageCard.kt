package com.syrino.android.features.feed.models

import com.syrino.android.data.json.FeedData

/** A "percentage" poll: each voter picks a value from 0 to 100; the card shows their average. */
class PollPercentageCard(feedData: FeedData) : PollCard(feedData)
{
    private companion object
    {
        private const val serialVersionUID = 1L
    }
}
