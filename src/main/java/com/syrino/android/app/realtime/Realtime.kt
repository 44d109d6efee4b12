package com.syrino.android.app.realtime

import app.callbacks6.ConfigLambda
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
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

    /** The setting that points the client at a realtime service of its own: ws://host:port. */
    const val REALTIME_URL_PROPERTY = "syrino.realtime.url"
    const val REALTIME_URL_ENV = "SYRINO_REALTIME_URL"

    /**
     * The client's options (ConfigLambda 28): with the setting, its host and port without TLS;
     * without it, the library's defaults.
     */
    @JvmStatic
    fun options(): PusherOptions
    {
        val url = (System.getProperty(REALTIME_URL_PROPERTY) ?: System.getenv(REALTIME_URL_ENV))?.takeIf { it.isNotBlank() }
            ?: return PusherOptions()
        val uri = java.net.URI(url)
        return PusherOptions().setHost(uri.host).setWsPort(uri.port).setUseTLS(false)
    }

    /** Headers of the channel authorization request made for [authorization], a user token. */
    @JvmStatic
    fun getHeaders(authorization: String): HashMap<String, String> = hashMapOf(
        HttpHeaders.AUTHORIZATION to CommandExecutor.bearer(authorization).orEmpty(),
        HttpHeaders.ACCEPT to "application/json",
    )

    @JvmStatic
    fun client(): Pusher =
        pusher ?: (ConfigLambda(28).invoke(AppSession.userToken) as Pusher).also { pusher = it }

    /** Connects while a session is signed in (it has the user's token). */
    @JvmStatic
    fun resume()
    {
        if (AppSession.hasUserToken) client().connect()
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
