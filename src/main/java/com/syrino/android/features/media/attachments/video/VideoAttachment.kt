package com.syrino.android.features.media.attachments.video

import com.syrino.android.features.media.attachments.BaseAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment

/**
 * A video of a post: [videoId] is the id of the transcoded asset at the video host; the
 * [thumbnail] shows until it plays.
 */
class VideoAttachment : BaseAttachment()
{
    var videoId: Long = -1
    var postId: Long = -1
    var spaceId: Long = -1
    var videoUrl: String = ""
    var isCaptionsEnabled: Boolean = false
    var thumbnail: ImageAttachment = ImageAttachment()

    override val isEmpty: Boolean
        get() = videoId < 0 && videoUrl.isBlank()
}
