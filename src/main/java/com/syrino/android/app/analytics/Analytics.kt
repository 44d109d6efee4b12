package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import timber.log.Timber

/**
 * Sends the app's events to the server's event log. Events are fire and forget: a failed send is
 * only logged.
 */
object Analytics
{
    /** Who is signed in where, for events that carry the user session. */
    data class Session(val visitorId: String?, val networkId: Long)

    /** Set by the app session when it starts and cleared when it ends. */
    @Volatile
    @JvmStatic
    var session: Session? = null

    @JvmStatic
    fun logEvent(body: EventLogBody)
    {
        NetworkPresenter.sendEventLog(null, body, null, MNConsumer {
            Timber.w("Could not send event ${body.event?.name}: ${it.message}")
        })
    }
}
