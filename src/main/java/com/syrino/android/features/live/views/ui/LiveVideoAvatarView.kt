package com.syrino.android.features.live.views.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import coil.load
import com.syrino.android.app.models.colors.MNColor
import timber.log.Timber

/**
 * A small live preview of a live space: the stream muted in a frame of the space's colour, with
 * the host's avatar shown until (or instead of) the video.
 */
class LiveVideoAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
{
    private val surfaceView = SurfaceView(context)
    private val fallbackView = ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    private val border = GradientDrawable().apply { setStroke(BORDER_WIDTH_PX, Color.TRANSPARENT) }

    private var player: ExoPlayer? = null
    private val firstFrameListener = object : Player.Listener {
        override fun onRenderedFirstFrame()
        {
            fallbackView.visibility = GONE
        }
    }
    private var ratio: Float = DEFAULT_ASPECT_RATIO
    private var fixedHeight: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    private var lowDefinition = false
    private var muted = true
    private var mediaUri: Uri? = null

    var livespaceId: Long = -1
        private set

    /** Width over height of the stream. */
    val aspectRatio: Float
        get() = ratio

    init
    {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(fallbackView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        foreground = border
    }

    fun setAspectRatio(aspectRatio: Float?)
    {
        ratio = aspectRatio?.takeIf { it > 0f } ?: DEFAULT_ASPECT_RATIO
    }

    fun setFixedHeight(height: Int)
    {
        fixedHeight = height
    }

    /** Asks for the stream's lowest rendition, enough for a thumbnail-sized preview. */
    fun setShouldUseLowDefinition(lowDefinition: Boolean)
    {
        this.lowDefinition = lowDefinition
    }

    fun setSurfaceBackgroundColor(color: MNColor)
    {
        setBackgroundColor(color.get(context))
    }

    fun setBorderColor(color: Int)
    {
        border.setStroke(BORDER_WIDTH_PX, color)
    }

    fun setBorderColor(color: MNColor) = setBorderColor(color.get(context))

    /** A colour as the server writes it ("#rrggbb"); an unreadable one leaves the border as it is. */
    fun setBorderColor(color: String?)
    {
        runCatching { Color.parseColor(color) }.onSuccess { setBorderColor(it) }
    }

    fun setFallbackAvatar(avatarUrl: String?)
    {
        fallbackView.load(avatarUrl)
    }

    fun setMediaUri(uri: Uri)
    {
        mediaUri = uri
    }

    fun setLivespaceId(id: Long)
    {
        livespaceId = id
    }

    /** Starts playing [uri] on the surface; the avatar stays up until the first frame shows. */
    fun initializePlayer(uri: Uri)
    {
        mediaUri = uri
        val exoPlayer = player ?: ExoPlayer.Builder(context).build().also { player = it }
        exoPlayer.setVideoSurfaceView(surfaceView)
        exoPlayer.volume = if (muted) 0f else 1f
        if (lowDefinition) {
            exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters.buildUpon()
                .setForceLowestBitrate(true)
                .build()
        }
        fallbackView.visibility = VISIBLE
        exoPlayer.removeListener(firstFrameListener)
        exoPlayer.addListener(firstFrameListener)
        exoPlayer.setMediaItem(MediaItem.fromUri(uri))
        exoPlayer.playWhenReady = true
        exoPlayer.prepare()
        Timber.d("Live preview of space %d started", livespaceId)
    }

    fun setMute(mute: Boolean)
    {
        muted = mute
        player?.volume = if (mute) 0f else 1f
    }

    /** Applies the fixed height, and the width that the aspect ratio gives it. */
    fun updateLayout()
    {
        val params = layoutParams ?: ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, fixedHeight)
        params.height = fixedHeight
        if (fixedHeight > 0) params.width = (fixedHeight * ratio).toInt()
        layoutParams = params
    }

    fun releasePlayer()
    {
        player?.release()
        player = null
        fallbackView.visibility = VISIBLE
    }

    override fun onDetachedFromWindow()
    {
        releasePlayer()
        super.onDetachedFromWindow()
    }

    private companion object
    {
        const val DEFAULT_ASPECT_RATIO = 16f / 9f
        const val BORDER_WIDTH_PX = 4
    }
}
