package com.syrino.android.features.media.attachments

import androidx.annotation.DrawableRes
import com.syrino.android.app.callbacks.MNConsumer

/**
 * One attachment to preview (an image, a video's thumbnail, a file, a link): what it is, how its
 * corners are drawn, what shows while the image loads and what a tap does.
 */
class MediaAttachmentModel : BaseAttachmentModel()
{
    @set:JvmName("assignHasRoundedCorners")
    var hasRoundedCorners: Boolean = false

    /** Shown while the preview image loads; 0 for none. */
    @DrawableRes
    var preloadPlaceholderDrawableRes: Int = 0

    /** Percent (0-100) of the attachment uploaded so far; the preview shows dimmed until it is all up. */
    var uploadProgress: Int = 100

    /** Runs with this model when the preview is tapped. */
    var onClickHandler: ((MediaAttachmentModel) -> Unit)? = null

    fun setAttachment(attachment: BaseAttachment): MediaAttachmentModel = apply { this.attachment = attachment }

    fun setHasRoundedCorners(rounded: Boolean): MediaAttachmentModel = apply { hasRoundedCorners = rounded }

    fun setOnClickHandler(handler: MNConsumer<MediaAttachmentModel>?): MediaAttachmentModel = apply {
        onClickHandler = handler?.let { consumer -> { model: MediaAttachmentModel -> consumer.accept(model) } }
    }

    fun hasClickHandler(): Boolean = onClickHandler != null

    /** The preview was tapped. */
    fun signalClick()
    {
        onClickHandler?.invoke(this)
    }
}
