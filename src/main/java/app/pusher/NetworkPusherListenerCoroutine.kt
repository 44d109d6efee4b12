package app.pusher

import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Runs the network's realtime event listener in the listener's own scope (ActionDispatcher case
 * 5 launches it); it returns when the listener stops listening or the scope is cancelled.
 */
class NetworkPusherListenerCoroutine(val listener: NetworkPusherEventListener) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Timber.d("Listening for network realtime events")
        listener.listen()
    }
}
