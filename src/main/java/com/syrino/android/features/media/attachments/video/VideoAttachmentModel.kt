package com.syrino.android.features.media.attachments.video

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.media.attachments.BaseAttachmentModel

/** A video attached to a draft or a post: its thumbnail, and whether its upload is still running. */
class VideoAttachmentModel : BaseAttachmentModel()
{
    /** The video is being uploaded or transcoded; the thumbnail is dimmed meanwhile. */
    var isProcessing: Boolean = false

    /** Takes the video off the draft (its remove button); null where it can't be removed. */
    var onRemoveAttachment: MNAction? = null

    /** The attachment shown, as a video (an empty video when something else is attached). */
    val videoAttachment: VideoAttachment
        get() = attachment as? VideoAttachment ?: VideoAttachment()
}
