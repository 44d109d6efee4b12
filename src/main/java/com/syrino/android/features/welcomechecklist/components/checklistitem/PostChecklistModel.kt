package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem

/** A welcome checklist step that asks the member to read or act on a post; a reused row gets another [item]. */
class PostChecklistModel() : ChecklistItemModel()
{
    constructor(post: WelcomeChecklistItem) : this()
    {
        item = post
    }

    val post: WelcomeChecklistItem
        get() = item

    /** What the step asks, as HTML; the post's title when the step has no text of its own. */
    val description: String
        get() = post.data.description.ifBlank { post.data.title }

    /** A done step is struck through and faded. */
    val shouldStrikethrough: Boolean
        get() = isComplete

    val alphaFactor: Float
        get() = if (isComplete) DONE_ALPHA else 1f

    companion object
    {
        const val DONE_ALPHA = 0.5f
    }
}
