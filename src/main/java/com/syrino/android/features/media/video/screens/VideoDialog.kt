package com.syrino.android.features.media.video.screens

import android.os.Bundle
import app.actions4.VideoSourceConsumer
import app.callbacks.IndexedCallback
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.media.video.players.ExoPlayerProxy
import com.syrino.android.features.media.video.players.PlayerRetryTask
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * Plays a video full screen from its source's url, starting at the source's cue point; where the
 * viewer stopped is kept in [videoStatus] when the dialog closes.
 */
class VideoDialog : MBFragment()
{
    companion object
    {
        private const val ARG_SOURCE = "video_source"
        private const val ARG_START_MS = "start_ms"

        @JvmStatic
        fun create(source: VideoSource, startMs: Long = 0L): VideoDialog =
            VideoDialog().apply { arguments = bundleOf(ARG_SOURCE to source, ARG_START_MS to startMs) }

        /** Shows [source]; [playlist] are the sources that may follow it (played in order). */
        @JvmStatic
        fun openVideo(source: VideoSource, playlist: ArrayList<VideoSource>)
        {
            create(source).apply { arguments?.putSerializable("playlist", playlist) }.show()
        }
    }

    /** The player; null until a playable source is shown. */
    var proxy: ExoPlayerProxy? = null
        private set
    private val player: ExoPlayer? get() = proxy?.player
    private var status: VideoStatus? = null

    /** Where the viewer is (or stopped); only set once the video played. */
    val videoStatus: VideoStatus
        get() = status ?: VideoStatus()

    fun hasVideoStatus(): Boolean = status != null

    override fun isPopupNavigation(): Boolean = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val source = getArgumentSafe<VideoSource?>(ARG_SOURCE, null)
        val view = PlayerView(inflater.context)
        if (source == null || !source.isResolved)
        {
            Timber.w("Video dialog opened without a playable source: $source")
            return view
        }
        val proxy = ExoPlayerProxy(inflater.context).apply { play(source.url, getArgumentSafe(ARG_START_MS, 0L)) }
        // A video that can't be played is fetched anew (a host's asset) and played again once:
        // the refetched url, else the same one (MultiActionConsumer 4). A second failure shows the
        // error, and the player closes (IndexedCallback 16).
        var retried = !source.hasExternalAsset
        var current: VideoSource = source
        val playlist = getArgumentSafe<ArrayList<VideoSource>?>("playlist", null).orEmpty().filter { it.isResolved }.iterator()
        proxy.player.addListener(object : Player.Listener {
            override fun onPlayerError(error: PlaybackException)
            {
                if (retried) return IndexedCallback(this@VideoDialog, 16).accept(error.message.orEmpty())
                retried = true
                val failed = current
                NetworkPresenter.getRestrictedAccessVideo(this@VideoDialog, failed.externalAssetId,
                    VideoSourceConsumer(failed, MNAction { proxy.play(failed.url, proxy.player.currentPosition) }, 0),
                    MultiActionConsumer(proxy, PlayerRetryTask(proxy), 4))
            }

            override fun onPlaybackStateChanged(playbackState: Int)
            {
                if (playbackState != Player.STATE_ENDED || !playlist.hasNext()) return
                current = playlist.next()
                retried = !current.hasExternalAsset
                proxy.play(current.url, 0L)
            }
        })
        this.proxy = proxy
        view.player = proxy.player
        return view
    }

    override fun onPause()
    {
        super.onPause()
        player?.let { status = VideoStatus(it.currentPosition, it.duration.coerceAtLeast(0L)) }
        player?.pause()
    }

    override fun onDestroyView()
    {
        super.onDestroyView()
        proxy?.release()
        proxy = null
    }
}
