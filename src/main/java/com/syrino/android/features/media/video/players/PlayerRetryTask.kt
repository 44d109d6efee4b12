package com.syrino.android.features.media.video.players

import timber.log.Timber

/** Plays [proxy]'s url again from where playback stopped, after a failure (status 900). */
class PlayerRetryTask(private val proxy: ExoPlayerProxy) : Runnable
{
    override fun run()
    {
        if (proxy.url.isBlank())
        {
            Timber.w("Nothing to retry: the player never got a url")
            return
        }
        Timber.d("Retrying playback of ${proxy.url}")
        proxy.play(proxy.url, proxy.player.currentPosition)
    }
}
