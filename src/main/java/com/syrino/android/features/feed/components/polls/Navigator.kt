package com.syrino.android.features.feed.components.polls

import app.callbacks.IndexedCallback
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.feed.models.PollCard
import timber.log.Timber

/** Where the taps of a poll card lead. */
object Navigator
{
    /** The voters of the poll, for a public poll; first choice's list first. */
    @JvmStatic
    fun goToPollVoters(card: PollCard)
    {
        if (!card.areAnswersPublic)
        {
            Timber.d("Poll ${card.postId} is not public; no voter list")
            return
        }
        PublicAnswerersFragment.create(card, 0).show()
    }

    /** The poll's own detail screen (the first commit's `IndexedCallback` 17). */
    @JvmStatic
    fun goToPostDetail(card: PollCard)
    {
        IndexedCallback(card, 17).accept(card)
    }
}
