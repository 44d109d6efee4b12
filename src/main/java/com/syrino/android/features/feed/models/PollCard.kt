// Needs from data.json.PostData: pollType, areAnswersPublic, pollChoices (List<ChoiceData>); from
// NetworkPresenter: answerPoll(handler, postId, choice, onSuccess: MNConsumer<in AnswerData>, onError).
// and the plural resource R.plurals.poll_vote_count ("%d vote" / "%d votes", ui).
package com.syrino.android.features.feed.models

import app.callbacks2.DispatchedAction
import app.callbacks2.SwitchingConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.ChoicesEntity
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.text.TextComponent
import timber.log.Timber

/**
 * A poll post: its choices with their tallies, the kind of poll ("list" for a list of options,
 * "percentage" and "continuous" for the scales) and whether voters are shown to everyone.
 */
open class PollCard(feedData: FeedData) : PostCard(feedData)
{
    companion object
    {
        private const val TYPE_LIST = "list"
        private const val TYPE_PERCENTAGE = "percentage"
        private const val TYPE_CONTINUOUS = "continuous"

        /** List polls are multiple-choice cards, the scales percentage or hot-cold cards. */
        @JvmStatic
        fun create(feedData: FeedData): PollCard = when (feedData.post.pollType)
        {
            TYPE_LIST -> PollMultipleChoiceCard(feedData)
            TYPE_PERCENTAGE -> PollPercentageCard(feedData)
            TYPE_CONTINUOUS -> PollHotColdCard(feedData)
            else -> PollCard(feedData)
        }

        /** The poll was fetched again after a vote: take the fresh post, then finish the vote. */
        @JvmStatic
        fun onGetPost(card: PollCard, onDone: DispatchedAction, postData: PostData)
        {
            card.updateFromPostData(postData)
            onDone.run()
        }
    }

    val pollType: String
        get() = post.pollType

    val areAnswersPublic: Boolean
        get() = post.areAnswersPublic

    @Transient
    private var cachedChoices: ChoicesEntity? = null

    /** The choices with their tallies, rebuilt after the post is replaced. */
    val choices: ChoicesEntity
        get() = cachedChoices ?: ChoicesEntity().also {
            it.initialize(post.pollChoices)
            cachedChoices = it
        }

    /** The card's fill: the space's button colour on themed cards, else the plain surface. */
    val backgroundColor: MNColor
        get() = when (contrastStyle)
        {
            ContrastStyle.THEME -> contextTheme.buttonColor
            else -> ifDarkLight(MNColor.white, MNColor.surfaceColor)
        }

    override fun onFeedDataUpdated()
    {
        super.onFeedDataUpdated()
        cachedChoices = null
    }

    /** Counts the current user's vote for [choice] locally, without asking the server. */
    fun updateChoice(choice: ChoiceData)
    {
        choices.updateChoice(choice)
        notifyChange()
    }

    /** The one-line vote count under the poll. */
    fun setupPollInfoText(textComponent: TextComponent, isDetailMode: Boolean)
    {
        val votes = choices.totalTally
        val text = MNString.fromPluralStringRes(R.plurals.poll_vote_count, votes, votes)
        setupInformationText(textComponent, isDetailMode, text)
    }

    /**
     * Sends the current user's vote. On success the answer is stored on the user and the card is
     * redrawn (SwitchingConsumer case 3); then, as after a failure, [onComplete] and [onDone] run.
     * [owner] is the component voting; a [SubscriptionHandler] owner ties the request to it.
     */
    fun answerPoll(owner: Any, choice: ChoiceBodyData, onComplete: MNAction, onDone: MNAction)
    {
        Timber.d("Answering Poll [$postId] with choice [${choice.id}]...")
        val handler = owner as? SubscriptionHandler
        val done = MNAction { onComplete.run(); onDone.run() }
        val onError = MNConsumer<CommandError> { done.run() }
        NetworkPresenter.answerPoll(
            handler,
            postId,
            choice,
            SwitchingConsumer(this, handler, onError, done, 3),
            onError
        )
    }
}
