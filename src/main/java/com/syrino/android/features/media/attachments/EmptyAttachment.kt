package com.syrino.android.features.media.attachments

/** No attachment; media views stay hidden for it. */
class EmptyAttachment : BaseAttachment()
{
    override val isEmpty: Boolean
        get() = true

    override fun equals(other: Any?): Boolean = other is EmptyAttachment

    override fun hashCode(): Int = 0
}
