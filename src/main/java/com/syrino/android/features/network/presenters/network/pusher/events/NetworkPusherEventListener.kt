package com.syrino.android.features.network.presenters.network.pusher.events

import com.syrino.android.app.realtime.RealtimeSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel

/**
 * Listens to the realtime channel of the current network; the handling of each event runs in
 * [scope], which lives as long as the listener.
 */
class NetworkPusherEventListener(
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
)
{
    /**
     * Subscribes the session to the current network's channels and keeps them until the calling
     * coroutine is cancelled ([release] cancels [scope]); then the channels are left again.
     */
    suspend fun listen()
    {
        RealtimeSession.registerSessionChannels()
        try
        {
            awaitCancellation()
        }
        finally
        {
            RealtimeSession.unregisterSessionChannels()
        }
    }

    fun release()
    {
        scope.cancel()
    }
}
