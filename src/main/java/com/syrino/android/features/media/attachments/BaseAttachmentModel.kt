package com.syrino.android.features.media.attachments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of any attachment preview: the attachment it shows ([EmptyAttachment] for none).
 * Replace it and mark the model dirty to redraw the preview.
 */
open class BaseAttachmentModel : BaseComponentModel<BaseAttachmentModel>()
{
    @set:JvmName("assignAttachment")
    var attachment: BaseAttachment = EmptyAttachment()

    /** Runs on the remove button of a link's or a file's view; null hides the button. */
    var onRemoveHandler: MNAction? = null

    val hasAttachment: Boolean get() = !attachment.isEmpty
}
