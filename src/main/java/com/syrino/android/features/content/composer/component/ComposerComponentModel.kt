package com.syrino.android.features.content.composer.component

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.content.shared.data.DraftPost
import com.syrino.android.features.content.shared.data.DraftQuickPost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The post composer's model: the draft being written (a quick post, a poll, ...), the upload
 * progress of its attachment, and whether the text is near its length limit.
 */
class ComposerComponentModel : BaseComponentModel<ComposerComponentModel>()
{
    /** The draft being written; replaced when the composer switches post type or edits a post. */
    var draftPost: DraftPost<*> = DraftQuickPost()

    /** The most characters a post's text may have. */
    var contentLimit: Int = DEFAULT_CONTENT_LIMIT

    /** The length counter shows once the text comes within [LIMIT_WARNING_MARGIN] of the limit. */
    val showInputLimit: Boolean
        get() = draftPost.content.length >= contentLimit - LIMIT_WARNING_MARGIN

    /** Takes the attachment's upload progress in percent; 100 ends the upload. Redraws the composer. */
    val progressConsumer: MNConsumer<Int> = MNConsumer { percent ->
        draftPost.uploadAssetProgressPercentage = percent.coerceIn(0, 100)
        if (percent >= 100) draftPost.isUploadingAsset = false
        markDirty()
    }

    companion object
    {
        const val DEFAULT_CONTENT_LIMIT = 10_000
        const val LIMIT_WARNING_MARGIN = 200
    }
}
