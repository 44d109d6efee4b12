package com.syrino.android.app.realtime

import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.Network

/** The realtime channels of the signed-in session: the network's channel and its presence channel. */
object RealtimeSession
{
    private val channels = mutableListOf<String>()

    @JvmStatic
    fun registerSessionChannels()
    {
        val network = Network.current() as? NetworkImpl ?: return
        listOf(network.data.channelName, network.data.presenceChannelName)
            .filter { it.isNotBlank() && it !in channels }
            .forEach { channel ->
                if (channel.startsWith("presence-")) Realtime.client().subscribePresence(channel)
                else Realtime.client().subscribe(channel)
                channels.add(channel)
            }
    }

    @JvmStatic
    fun unregisterSessionChannels()
    {
        channels.forEach { Realtime.client().unsubscribe(it) }
        channels.clear()
    }
}
