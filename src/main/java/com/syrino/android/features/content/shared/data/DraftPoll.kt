package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.features.feed.models.PollCard

/**
 * A poll being written or edited: its question (the draft's text), its kind ("list",
 * "continuous", "percentage"; blank until chosen) and its choices.
 */
class DraftPoll(originalPost: PollCard = PollCard(FeedData())) : DraftPost<PollCard>(originalPost)
{
    var pollType: String = ""

    val choicesList: MutableList<ChoiceData> = mutableListOf()

    override fun isDirty(): Boolean = choicesList.isNotEmpty() || super.isDirty()
}
