package com.syrino.android.features.media.video.players

import android.content.Context
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * An ExoPlayer with its state as a number the video screens watch: the player's own states
 * (1 idle, 2 buffering, 3 ready, 4 ended) and [STATUS_ERROR] (900) when playing failed and a
 * retry is due.
 */
class ExoPlayerProxy(context: Context)
{
    companion object
    {
        const val STATUS_ERROR = 900
    }

    val player: ExoPlayer = ExoPlayer.Builder(context).build()

    private val _statusState = MutableStateFlow(Player.STATE_IDLE)
    val statusState: StateFlow<Int> = _statusState.asStateFlow()

    /** The url last played; a retry plays it again. */
    var url: String = ""
        private set

    init
    {
        player.addListener(object : Player.Listener
        {
            override fun onPlaybackStateChanged(playbackState: Int) = updateStatusState(playbackState)

            override fun onPlayerError(error: PlaybackException)
            {
                Timber.w(error, "Playback of $url failed")
                updateStatusState(STATUS_ERROR)
            }
        })
    }

    fun updateStatusState(status: Int)
    {
        _statusState.value = status
    }

    /** Plays [url] from [positionMs]. */
    fun play(url: String, positionMs: Long = 0L)
    {
        this.url = url
        player.setMediaItem(MediaItem.fromUri(url))
        player.seekTo(positionMs)
        player.prepare()
        player.playWhenReady = true
    }

    fun release()
    {
        player.release()
    }
}
