package com.syrino.android.features.feed.models

import com.syrino.android.data.json.FeedData

/** A "continuous" poll: a scale from cold to hot; each choice is a step with its value. */
class PollHotColdCard(feedData: FeedData) : PollCard(feedData)
{
    private companion object
    {
        private const val serialVersionUID = 1L
    }
}
