package com.syrino.android.features.feed.cards.prompt.discovery

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.models.FeedCard

/** A feed card suggesting where to go next in the network: a row of discovery prompts. */
class DiscoveryCard(feedData: FeedData, val prompts: List<PromptData>) : FeedCard(feedData)
{
    private companion object
    {
        private const val serialVersionUID = 1L
    }
}
