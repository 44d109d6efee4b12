package com.syrino.android.features.media.attachments.link

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.media.attachments.BaseAttachmentModel

/**
 * The model of a link attachment card; without a click handler a tap opens the link (see
 * ActionRouter), with one the handler decides.
 */
open class LinkAttachmentModel : BaseAttachmentModel()
{
    var onClickHandler: MNConsumer<LinkAttachmentModel>? = null

    fun hasClickHandler(): Boolean = onClickHandler != null

    fun signalClick()
    {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }

    /** The shown link, or an empty one when the attachment is no link. */
    val linkAttachment: LinkAttachment
        get() = attachment as? LinkAttachment ?: LinkAttachment(com.syrino.android.data.json.EmbeddedLinkData())
}
