package com.syrino.android.app.realtime

import app.callbacks6.ConfigLambda
import app.content.predicates.ActionDispatcher
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.constants.PusherSubscriptionType
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.reactions.realtime.ReactionEvent

/**
 * The realtime channels of the signed-in session: the network's private channel and its presence
 * channel, subscribed through predicates.ActionDispatcher 4. Each event of the network's channel
 * goes, on the main thread, to the handlers ([RealtimeEvent]) that take its name: a post's
 * reactions (ReactionEvent, ConfigLambda's default branch) for the session, others while the screen
 * that registered them ([addEvent]) is shown.
 */
object RealtimeSession
{
    /** The new chat message event (BaseConversationDetailFragment). */
    const val CHAT_MESSAGE_CREATED = "chat_message_created"

    /** A chat message taken back, and a reply with the message it answers (the stand-in's names, as above). */
    const val CHAT_MESSAGE_DELETED = "chat_message_deleted"
    const val CHAT_MESSAGE_REPLIED = "chat_message_replied"

    private val channels = mutableListOf<String>()

    private val events = mutableListOf<RealtimeEvent>(ReactionEvent { ConfigLambda(29)(it) }, Feed.postDeletedEvent)

    @JvmStatic
    fun addEvent(event: RealtimeEvent)
    {
        synchronized(events) { events.add(event) }
    }

    @JvmStatic
    fun removeEvent(event: RealtimeEvent)
    {
        synchronized(events) { events.remove(event) }
    }

    @JvmStatic
    fun registerSessionChannels()
    {
        val network = Network.current() as? NetworkImpl ?: return
        listOf(network.data.channelName, network.data.presenceChannelName)
            .filter { it.isNotBlank() && it !in channels }
            .forEach { name ->
                val type = if (name.startsWith("presence-")) PusherSubscriptionType.PRESENCE else PusherSubscriptionType.PRIVATE
                val names = if (type == PusherSubscriptionType.PRIVATE) arrayOf("updated_reactions", CHAT_MESSAGE_CREATED, CHAT_MESSAGE_DELETED, CHAT_MESSAGE_REPLIED, *Feed.postDeletedEvent.getEvents()) else arrayOf(Conversation.TYPING_CLIENT_EVENT)
                val channel = RealtimeChannel(name, type, *names)
                channel.onEventReceived = { event ->
                    AppUtil.runOnUiThread(Runnable {
                        synchronized(events) { events.filter { event.eventName in it.getEvents() } }
                            .forEach { it.parseAndProcess(event.eventName, event.data) }
                    })
                }
                ActionDispatcher(channel, 4).invoke(Realtime.client())
                channels.add(name)
            }
    }

    @JvmStatic
    fun unregisterSessionChannels()
    {
        channels.forEach { Realtime.client().unsubscribe(it) }
        channels.clear()
    }
}
