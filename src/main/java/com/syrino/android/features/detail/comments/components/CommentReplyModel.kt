package com.syrino.android.features.detail.comments.components

import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One reply under a comment: who wrote it and its text. [depth] 0 is a reply to the post itself,
 * deeper replies get the indentation bar; [style] follows the card it sits on.
 */
class CommentReplyModel(
    var avatarUrl: String = "",
    var text: CharSequence = "",
    var depth: Int = 0,
    var style: ContrastStyle = ContrastStyle.LIGHT,
) : BaseComponentModel<CommentReplyModel>()
