// Waits for content/shared/data/Comment (the feed card cluster).
package com.syrino.android.features.detail.comments.components

import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** A comment shown in a post's comment list; replaced in place when the comment is edited. */
class CommentModel(var comment: Comment) : BaseComponentModel<CommentModel>()
