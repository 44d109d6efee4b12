package com.syrino.android.app.realtime

import com.pusher.client.channel.Channel
import com.pusher.client.channel.PresenceChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.User
import com.syrino.android.app.realtime.constants.PusherSubscriptionType
import timber.log.Timber

/**
 * One realtime channel the app listens on: its [channelName], how it is subscribed (private, or
 * presence when members' comings and goings count) and the [eventNames] it binds. Once subscribed
 * (predicates.ActionDispatcher 4) the channel instance is attached; each event goes to [onEventReceived]
 * and, for presence channels, the members present are kept in [presentUserIds].
 */
open class RealtimeChannel(
    val channelName: String,
    val subscriptionType: PusherSubscriptionType,
    vararg val eventNames: String,
) : PresenceChannelEventListener
{
    /** The subscribed channel; null until the subscription returned it. */
    var channel: Channel? = null
        private set

    /** Gets every event of the bound names. */
    var onEventReceived: ((PusherEvent) -> Unit)? = null

    /** The ids of the members present on a presence channel. */
    val presentUserIds: MutableSet<String> = mutableSetOf()

    val isSubscribed: Boolean get() = channel?.isSubscribed == true

    fun attachChannelInstance(channel: Channel)
    {
        this.channel = channel
    }

    override fun onEvent(event: PusherEvent)
    {
        Timber.d("Realtime event [${event.eventName}] on [$channelName]")
        onEventReceived?.invoke(event)
    }

    override fun onSubscriptionSucceeded(channelName: String)
    {
        Timber.d("Subscribed to realtime channel [$channelName]")
    }

    override fun onAuthenticationFailure(message: String, e: Exception)
    {
        Timber.w(e, "Realtime channel [$channelName] refused: $message")
    }

    override fun onUsersInformationReceived(channelName: String, users: MutableSet<User>)
    {
        presentUserIds.clear()
        users.forEach { presentUserIds.add(it.id) }
    }

    override fun userSubscribed(channelName: String, user: User)
    {
        presentUserIds.add(user.id)
    }

    override fun userUnsubscribed(channelName: String, user: User)
    {
        presentUserIds.remove(user.id)
    }
}
