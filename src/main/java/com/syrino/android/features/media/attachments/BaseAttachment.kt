package com.syrino.android.features.media.attachments

import java.io.Serializable

/** What a post, comment or message shows under its text: an image, a video, a file or nothing. */
abstract class BaseAttachment : Serializable
{
    open val isEmpty: Boolean
        get() = false
}
