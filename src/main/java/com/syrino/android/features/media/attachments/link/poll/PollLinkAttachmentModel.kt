package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A poll linked in a post or draft: its question, the space it was asked in (which tints the card
 * and names it on the badge), whether the draft's author may remove it, and who hears the taps.
 * [isSmall] picks the compact layout.
 */
class PollLinkAttachmentModel : BaseComponentModel<PollLinkAttachmentModel>()
{
    /** What a poll link card's owner does on its taps. */
    interface Callbacks
    {
        /** The card or its vote button was tapped: open the poll to vote or see results. */
        fun onCTATapped()

        /** The remove button was tapped (only shown while [isRemovable]). */
        fun onRemoveTapped()
    }

    var isSmall: Boolean = false

    var question: String = ""

    /** The poll's space; null leaves the card untinted and without a badge. */
    var spaceTag: Tag? = null

    var isRemovable: Boolean = false

    lateinit var callbacks: Callbacks
}
