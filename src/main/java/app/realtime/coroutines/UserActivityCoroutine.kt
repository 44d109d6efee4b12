package app.realtime.coroutines

import com.syrino.android.app.realtime.events.UserActivityEvent

/** The work of [event]'s coroutine: takes its feed updates until the event is closed. */
suspend fun UserActivityCoroutine(event: UserActivityEvent)
{
    event.processUpdates()
}
