package com.syrino.android.features.network.presenters.network.pusher.events

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Listens to the realtime channel of the current network; the handling of each event runs in
 * [scope], which lives as long as the listener.
 */
class NetworkPusherEventListener(
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
)
{
    fun release()
    {
        scope.cancel()
    }
}
