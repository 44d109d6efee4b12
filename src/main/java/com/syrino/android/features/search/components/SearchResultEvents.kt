package com.syrino.android.features.search.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

// What a search result row does with the events it reports: a tap opens the result (the post of
// an article, event or comment; the page of an app link).

internal fun BaseComponent<*, *>.handleEvent(event: SearchResultEvent)
{
    when (event)
    {
        SearchResultEvent.HandleClick -> when (this)
        {
            is SearchResultArticleComponent -> openPost(model.postData.id)
            is SearchResultEventComponent -> openPost(model.event.id)
            is SearchResultEventPageComponent -> openPost(model.postData.id)
            is SearchResultCommentComponent -> openPost(model.commentData.postId)
            is SearchResultAppLinkComponent -> DeepLinkManager.handleLink(model.appLinkData.url, true)
            else -> Timber.w("No search result handling for ${javaClass.simpleName}")
        }
    }
}

/** Runs a row's own action (set by its binder), if any. */
internal fun BaseComponent<*, *>.callback(action: MNAction?)
{
    MNCallback.safeInvoke(action)
}

private fun openPost(postId: Long)
{
    if (postId < 0) return
    ContentController.selectPostId(postId).withSpinner(true).go()
}
