package com.syrino.android.features.chat.compose.models

import app.callbacks6.CommentReactionsLoader

/** Who reacted with [baseEmoji] to the comment [commentId] on the post [postId]. */
class CommentUsersReactionsPageableModel : BaseUsersReactionsPageableModel()
{
    var postId: Long = -1
    var commentId: Long = -1

    override suspend fun loadPage(): Any? = CommentReactionsLoader(this)
}
