package com.syrino.android.data.constants

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * The kinds of attachment a post can hold (one at a time), with the texts of the prompt shown when
 * a new attachment would replace the existing one.
 */
object MediaType
{
    const val IMAGE = 1
    const val VIDEO = 2
    const val GIF = 3
    const val FILE = 4
    const val LINK = 5

    /** "Replace the video?" and so on, for the attachment already on the post. */
    @JvmStatic
    fun getAlertTitleFromMediaType(existingMediaType: Int): MNString = MNString.fromStringRes(
        when (existingMediaType)
        {
            IMAGE -> R.string.media_replace_title_image
            VIDEO -> R.string.media_replace_title_video
            GIF -> R.string.media_replace_title_gif
            FILE -> R.string.media_replace_title_file
            LINK -> R.string.media_replace_title_link
            else -> R.string.media_replace_title_attachment
        }
    )

    /** The attachment already on the post, as the subtitle names it ("a video"). */
    @JvmStatic
    fun getExistingMediaTypeText(existingMediaType: Int): MNString = mediaTypeText(existingMediaType)

    /** Explains that adding [newMediaType] removes [existingText]. */
    @JvmStatic
    fun getAlertSubTitleFromMediaType(newMediaType: Int, existingText: MNString): MNString =
        MNString.fromStringRes(R.string.media_replace_subtitle, mediaTypeText(newMediaType), existingText)

    private fun mediaTypeText(mediaType: Int): MNString = MNString.fromStringRes(
        when (mediaType)
        {
            IMAGE -> R.string.media_type_image
            VIDEO -> R.string.media_type_video
            GIF -> R.string.media_type_gif
            FILE -> R.string.media_type_file
            LINK -> R.string.media_type_link
            else -> R.string.media_type_attachment
        }
    )
}
