package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.models.FeedCard

/**
 * A feed card asking the member to complete their profile: a row of prompts (a bio, an
 * introduction, where they are). A prompt answered or dismissed leaves the set.
 */
class ProfilePromptSetCard(feedData: FeedData, prompts: List<PromptData>) : FeedCard(feedData)
{
    val prompts: MutableList<PromptData> = prompts.toMutableList()

    fun removePrompt(promptId: Long): Boolean
    {
        val removed = prompts.removeAll { it.id == promptId }
        if (removed) notifyChange()
        return removed
    }

    private companion object
    {
        private const val serialVersionUID = 1L
    }
}
