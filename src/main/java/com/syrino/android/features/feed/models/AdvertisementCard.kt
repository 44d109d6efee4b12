package com.syrino.android.features.feed.models

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PromptData

/**
 * A feed card of prompts the network shows its members (offers, announcements): one prompt, or a
 * row of them the member scrolls sideways. Dismissed prompts leave the card.
 */
class AdvertisementCard(feedData: FeedData, prompts: List<PromptData>) : FeedCard(feedData)
{
    val prompts: MutableList<PromptData> = prompts.toMutableList()

    fun hasMultiplePrompts(): Boolean = prompts.size > 1

    /** The card's prompts as the set the carousel shows (calnorex MultiClickListener 12). */
    val promptSet: AdvertisementCard
        get() = this

    /** Set once a tap on one of several prompts is being followed (its link opened). */
    var isHandlingPrompt: Boolean = false
        private set

    fun markPromptAsHandling()
    {
        isHandlingPrompt = true
    }

    /** Drops prompt [promptId]; true when the card held it. */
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
