package com.syrino.android.features.feed.models

import com.google.gson.Gson
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.models.Event
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * An event (or event page) post. The post is read as [EventData]; a post that came in as plain
 * post data is converted once through its JSON form, since both share the same fields.
 */
open class EventCard(feedData: FeedData) : ArticleCard(feedData)
{
    @Transient
    private var cachedEvent: Event? = null

    /** The event, rebuilt after the card's data is replaced. */
    val event: Event
        get() = cachedEvent ?: Event(eventData()).also { cachedEvent = it }

    val isRecurring: Boolean
        get() = event.isRecurring

    /** The index of the occurrence this card shows, for recurring events. */
    val instanceIndex
        get() = event.instanceIndex

    /** The event's creator and the space's hosts and moderators may message all attendees. */
    val canCurrentUserMessage: Boolean
        get() = isHostOrModeratorOrCreator

    /** The same people may change the event's settings. */
    val canCurrentUserEditSettings: Boolean
        get() = isHostOrModeratorOrCreator

    override val canCurrentUserEdit: Boolean
        get() = isHostOrModeratorOrCreator

    /**
     * The badge on the card's title: happening now (where the space shows live events), the
     * member's own "going" before it starts or "went" after it ended, or that RSVPs are closed;
     * null when none applies.
     */
    val eventBadge: BadgeModel?
        get()
        {
            val event = event
            return when
            {
                event.isLiveIndicatorEnabled && event.isLive() -> BadgeModel.createHappeningNowBadge()
                event.isRsvpYes && event.hasEnded() -> BadgeModel.createPastRsvpedEventBadge()
                event.isRsvpYes -> BadgeModel.createYouAreGoingBadge()
                event.areRsvpsLocked && !event.hasEnded() -> BadgeModel.createRsvpClosedBadge()
                else -> null
            }
        }

    /**
     * Deletes the event: with [singleInstance] and a recurring event only the occurrence this card
     * shows (its card leaves the feeds), otherwise the whole event post.
     */
    fun delete(handler: SubscriptionHandler, singleInstance: Boolean, onSuccess: MNAction, onError: MNConsumer<CommandError>)
    {
        if (!singleInstance || !isRecurring) {
            delete(handler, onSuccess, onError)
            return
        }
        Timber.d("Deleting instance ${event.instanceIndex} of event [${event.id}]...")
        NetworkPresenter.deleteEventInstance(
            handler,
            event.id,
            event.instanceIndex.toString(),
            MNAction {
                Feed.removeCard(this)
                MNCallback.safeInvoke(onSuccess)
            },
            { error -> MNCallback.safeInvoke(onError, error) }
        )
    }

    override fun onFeedDataUpdated()
    {
        super.onFeedDataUpdated()
        cachedEvent = null
    }

    private fun eventData(): EventData
    {
        val post = feedData.post
        if (post is EventData) return post
        val gson = Gson()
        val converted = gson.fromJson(gson.toJson(post), EventData::class.java)
        feedData.post = converted
        return converted
    }
}
