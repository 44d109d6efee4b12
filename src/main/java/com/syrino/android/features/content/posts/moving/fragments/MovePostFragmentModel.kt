package com.syrino.android.features.content.posts.moving.fragments

import androidx.lifecycle.ViewModel
import app.actions2.ErrorConsumer
import app.callbacks2.DispatchedAction
import app.consumers.ActionRouter
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable
import timber.log.Timber

/**
 * The state of moving [post] to another space: the ids of the posts with a move request in flight
 * (cleared once the move ended), so a second tap does not send the move again, and the spaces
 * found for the search term so far.
 */
class MovePostFragmentModel(val post: PostCard) : ViewModel()
{
    val movingPosts: MutableSet<Long> = LinkedHashSet()

    /** A move of [post] is in flight. */
    val isMoving: Boolean
        get() = post.postId in movingPosts

    val searchResults = SearchResults()

    /**
     * The member picked [tag]'s space: the post moves there (app.callbacks2 DispatchedAction 26
     * closes the loading dialog, runs [onMoved], says so and takes the card off the feed), then
     * app.consumers ActionRouter 15 ends the move whatever the outcome.
     */
    fun signalSpaceClicked(handler: SubscriptionHandler, tag: Tag, onMoved: MNAction)
    {
        if (isMoving) return
        Timber.d("Moving post %d to space %d", post.postId, tag.id)
        movingPosts.add(post.postId)
        val endMove = ActionRouter(this, 15)
        LoadingDialog.showDark()
        NetworkPresenter.movePost(
            handler,
            post.postId,
            tag.id,
            MNAction {
                DispatchedAction(onMoved, this, tag, 26).run()
                endMove.run()
            },
            MNConsumer { error ->
                endMove.run()
                ErrorConsumer(15).accept(error)
            }
        )
    }

    /** The spaces found for [query], page by page. */
    class SearchResults : Serializable
    {
        var query: String = ""
            private set

        val items: MutableList<Tag> = mutableListOf()

        /** The next page to ask for, from 1. */
        var page: Int = 1
            private set

        var hasMore: Boolean = true
            private set

        /** Starts over for [newQuery]. */
        fun reset(newQuery: String)
        {
            query = newQuery
            items.clear()
            page = 1
            hasMore = true
        }

        companion object
        {
            /** Adds the page [data] to [results] and hands [onUpdated] the results. */
            @JvmStatic
            fun make(results: SearchResults, onUpdated: MNConsumer<Any?>?, data: ListData<*>)
            {
                results.items.addAll(data.items.filterIsInstance<TagData>().map { Tag.create(it) })
                results.page++
                results.hasMore = data.hasMoreItems()
                MNCallback.safeInvoke(onUpdated, results)
            }
        }
    }
}
