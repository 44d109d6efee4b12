package com.syrino.android.features.feed.models

import com.syrino.android.data.json.FeedData
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment

/**
 * A short post (a plain post, a tip, an introduction, a question). Its main image is shown either
 * as an attachment, cropped into the attachment area, or behind the text as the card's background.
 */
open class QuickPostCard(feedData: FeedData) : PostCard(feedData)
{
    /** The main image is shown as an image attachment, cropped to the attachment area. */
    val hasCroppedImage: Boolean
        get() = hasMainImage() && postAttachment is ImageAttachment

    /**
     * The main image is drawn behind the text: an image that is not an attachment, on a post with no
     * video in its place.
     */
    val hasBackgroundImage: Boolean
        get() = hasMainImage() && !hasCroppedImage && !hasVideoAttachment

    val hasEmbeddedLink: Boolean
        get() = post.embeddedLink.isNotEmpty()

    val hasFileAttachment: Boolean
        get() = postAttachment is FileAttachment

    val isQuestion: Boolean
        get() = post.isQuestion()

    /** The author and the space's hosts and moderators may edit a quick post. */
    override val canCurrentUserEdit: Boolean
        get() = isHostOrModeratorOrCreator
}
