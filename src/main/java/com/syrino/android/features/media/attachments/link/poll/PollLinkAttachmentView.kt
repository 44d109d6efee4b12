package com.syrino.android.features.media.attachments.link.poll

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.models.Tag

/** A poll link card's view, in its default or compact layout. */
interface PollLinkAttachmentView
{
    fun setQuestion(text: String)

    fun setOnRemoveListener(onClose: MNAction?)

    fun toggleRemoveLink(show: Boolean)

    fun setBackgroundColor(spaceTag: Tag)

    fun setBadge(tag: Tag)
}

/** Shows [model]'s poll: its question, its space's tint and badge, and the remove button. */
fun PollLinkAttachmentView.setWithPollLinkAttachment(model: PollLinkAttachmentModel)
{
    setQuestion(model.question)
    model.spaceTag?.let {
        setBackgroundColor(it)
        setBadge(it)
    }
    toggleRemoveLink(model.isRemovable)
    setOnRemoveListener(if (model.isRemovable) MNAction { model.callbacks.onRemoveTapped() } else null)
}
