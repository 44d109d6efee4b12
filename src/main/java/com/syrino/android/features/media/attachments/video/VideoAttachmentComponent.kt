package com.syrino.android.features.media.attachments.video

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Shows a [VideoAttachmentModel]: the video's thumbnail with a play icon over it, dimmed while the
 * video is processing. Gone when no video is attached.
 */
class VideoAttachmentComponent(model: VideoAttachmentModel) :
    BaseComponent<VideoAttachmentComponent, VideoAttachmentModel>(model)
{
    private lateinit var thumbnailView: ImageView
    private lateinit var playIcon: ImageView

    override val layoutResource: Int
        get() = R.layout.component_video_attachment

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        thumbnailView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            adjustViewBounds = true
        }
        playIcon = ImageView(context).apply { setImageResource(R.drawable.ic_play_large) }
        val frame = view as FrameLayout
        frame.addView(thumbnailView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        frame.addView(playIcon, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun onPopulateView()
    {
        val video = model.videoAttachment
        rootView.visibility = if (model.hasAttachment) View.VISIBLE else View.GONE
        thumbnailView.load(video.thumbnail.imageUrl, R.drawable.image_placeholder)
    }

    override fun onRenderLayout()
    {
        thumbnailView.alpha = if (model.isProcessing) 0.5f else 1f
        playIcon.visibility = if (model.isProcessing) View.GONE else View.VISIBLE
    }
}
