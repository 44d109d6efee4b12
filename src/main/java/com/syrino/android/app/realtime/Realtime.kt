package com.syrino.android.app.realtime

import app.callbacks6.ConfigLambda
import com.pusher.client.Pusher
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.constants.HttpHeaders

/** The realtime connection of the session: one client, built with the session's user token. */
object Realtime
{
    /** Time of the last realtime sync; 0 makes the next sync start from scratch. */
    @JvmStatic
    var timestamp: Long = 0L

    private var pusher: Pusher? = null

    /** Headers of the channel authorization request made for [authorization], a user token. */
    @JvmStatic
    fun getHeaders(authorization: String): HashMap<String, String> = hashMapOf(
        HttpHeaders.AUTHORIZATION to CommandExecutor.bearer(authorization).orEmpty(),
        HttpHeaders.ACCEPT to "application/json",
    )

    @JvmStatic
    fun client(): Pusher =
        pusher ?: (ConfigLambda(28).invoke(AppSession.userToken) as Pusher).also { pusher = it }

    /** Connects while a session is signed in. */
    @JvmStatic
    fun resume()
    {
        if (AppSession.isLoggedIn) client().connect()
    }

    @JvmStatic
    fun suspend()
    {
        pusher?.disconnect()
    }

    /** Drops the client, its channels and the sync point, as when the session ends. */
    @JvmStatic
    fun clearAndStop()
    {
        pusher?.disconnect()
        pusher = null
        timestamp = 0L
    }
}
