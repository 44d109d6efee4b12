package com.syrino.android.features.content.shared.data

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.features.media.data.FileInfo
import timber.log.Timber

/**
 * The comment being written under a post: its text (with mention anchors) and one attachment.
 * Once the server saved it, the draft empties so the composer starts over.
 */
class DraftComment : BaseDraft()
{
    var content: String = ""

    /** The comment whose thread the reply goes into; -1: a comment on the post itself. */
    var replyToId: Long = -1

    /** The comment whose text this draft replaces; -1: a new comment. */
    var editedId: Long = -1

    /** Text that is more than whitespace; an attachment alone is not content. */
    fun hasContent(): Boolean = content.isNotBlank()

    override fun isDirty(): Boolean = hasContent() || super.isDirty()

    override fun updateContent(text: String)
    {
        content = text
        refreshDirtyState()
    }

    /**
     * The server saved the comment as [saved]: the draft is emptied, its dirty flow told, and
     * [consumer] receives the saved comment.
     */
    fun onSaved(saved: CommentData, consumer: MNConsumer<CommentData>?)
    {
        Timber.d("Comment draft saved as [${saved.id}], clearing the draft")
        content = ""
        editedId = -1
        pendingFile = FileInfo.empty
        isUploadingAsset = false
        loadingLink = false
        command = null
        asset = AssetData()
        videoAsset = VideoAssetData()
        embeddedLink = EmbeddedLinkData()
        refreshDirtyState()
        consumer?.accept(saved)
    }
}
