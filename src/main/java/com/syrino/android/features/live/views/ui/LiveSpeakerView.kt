package com.syrino.android.features.live.views.ui

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.DefaultVideoRenderView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.views.BadgeView
import live.clicks.LiveSpeakerClickListener

/**
 * One speaker's tile in a live broadcast: the speaker's video, with an avatar placeholder over it
 * while no frames are shown, and a mask that hides the video. In local preview mode (the set-up
 * screens before going live) two badges let the member turn the camera and the microphone off
 * and on ([LiveSpeakerClickListener] kinds 0 and 1).
 */
class LiveSpeakerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
{
    private val videoContainer = FrameLayout(context)

    /** Covers the avatar while no video shows. */
    val avatarContainer = FrameLayout(context).apply {
        setBackgroundColor(Color.DKGRAY)
    }
    val avatarView = ImageView(context).apply {
        background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(Color.GRAY)
        }
    }

    /** Hides the video (the camera keeps capturing), e.g. while camera preview is turned off. */
    val videoMask = View(context).apply {
        setBackgroundColor(Color.BLACK)
        gone()
    }

    private val badgeRow = LinearLayout(context).apply {
        orientation = LinearLayout.HORIZONTAL
        gone()
    }
    private val cameraBadge = BadgeView(context)
    private val microphoneBadge = BadgeView(context)

    /** The view the speaker's frames are rendered to; set by [initialize]. */
    lateinit var video: DefaultVideoRenderView
        private set

    /** The meeting's video tile this view shows; 0 for the local preview. */
    var videoTileId: Int = 0
        private set

    /** The render view while this view previews the member's own camera, else null. */
    val previewVideoView: DefaultVideoRenderView?
        get() = if (isLocalPreviewMode && ::video.isInitialized) video else null

    var isCameraEnabled: Boolean = true

    /** The microphone state in local preview mode: true while the microphone is on. */
    var toggleState: Boolean = true

    /** Told each change of [toggleState] by a tap on the microphone badge. */
    var onToggleChanged: MNConsumer<Boolean> = MNConsumer { onMicrophoneEnabledOrDisabled(it) }

    /** Told when the member turns the microphone on (true) or off in the preview. */
    var onMicrophoneEnabledOrDisabled: (Boolean) -> Unit = { }

    /** Shows the camera and microphone badges of the set-up screens. */
    var isLocalPreviewMode: Boolean = false
        set(value)
        {
            field = value
            badgeRow.visible(value)
        }

    init
    {
        addView(videoContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        avatarContainer.addView(avatarView, LayoutParams(avatarSize(), avatarSize(), Gravity.CENTER))
        addView(avatarContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(videoMask, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // The badge icons start as the listener sets them for camera on and microphone on.
        cameraBadge.setSize(BadgeSize.MEDIUM)
        cameraBadge.setRightIcon(R.drawable.ic_speaker_unmuted)
        cameraBadge.setOnClickListener(LiveSpeakerClickListener(this, cameraBadge, 0))
        microphoneBadge.setSize(BadgeSize.MEDIUM)
        microphoneBadge.setRightIcon(R.drawable.ic_speaker_hand_lowered)
        microphoneBadge.setOnClickListener(LiveSpeakerClickListener(this, microphoneBadge, 1))
        badgeRow.addView(cameraBadge)
        badgeRow.addView(microphoneBadge)
        addView(badgeRow, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.START))
    }

    private fun avatarSize(): Int = (64 * resources.displayMetrics.density).toInt()

    /**
     * Puts [videoRenderView] in the tile, [height] pixels high, and binds it to video tile
     * [videoTileId].
     */
    fun initialize(videoRenderView: DefaultVideoRenderView, videoTileId: Int, height: Int)
    {
        if (::video.isInitialized) videoContainer.removeView(video)
        (videoRenderView.parent as? ViewGroup)?.removeView(videoRenderView)
        video = videoRenderView
        this.videoTileId = videoTileId
        videoContainer.addView(videoRenderView, 0, LayoutParams(LayoutParams.MATCH_PARENT, height))
        videoContainer.minimumHeight = height
        bindId()
    }

    /** Shows the avatar placeholder over the video, or hides it. */
    fun updatePlaceholderVisibility(isVisible: Boolean)
    {
        avatarContainer.visible(isVisible)
        avatarView.visible(isVisible)
    }

    /**
     * Binds the render view to its tile: the frames show from now on, so the placeholder is hidden
     * unless the camera is off.
     */
    fun bindId()
    {
        if (!::video.isInitialized) return
        video.tag = videoTileId
        updatePlaceholderVisibility(!isCameraEnabled)
    }

    fun setMirror(isMirrored: Boolean)
    {
        if (::video.isInitialized) video.mirror = isMirrored
    }
}
