package com.syrino.android.app.realtime

import com.pusher.client.ChannelAuthorizer
import com.pusher.client.util.HttpChannelAuthorizer
import timber.log.Timber

/** Authorizes the session's private and presence channels through the server's auth endpoint. */
class RealtimeAuthorizer(private val httpAuthorizer: HttpChannelAuthorizer) : ChannelAuthorizer
{
    override fun authorize(channelName: String, socketId: String): String
    {
        Timber.d("Authorizing realtime channel %s", channelName)
        return httpAuthorizer.authorize(channelName, socketId)
    }
}
