package com.syrino.android.features.chat.compose.models

import app.callbacks6.PostReactionsLoader

/** Who reacted with [baseEmoji] to the post [postId] of the space [spaceId]. */
class PostUsersReactionsPageableModel : BaseUsersReactionsPageableModel()
{
    var spaceId: Long = -1
    var postId: Long = -1

    override suspend fun loadPage(): Any? = PostReactionsLoader(this)
}
