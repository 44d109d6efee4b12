package com.syrino.android.features.content.shared.data

import app.callbacks2.CommentSaveCallback
import app.callbacks2.DispatchedAction
import app.callbacks2.DispatchingConsumer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.data.json.CommentData
import com.syrino.android.data.json.ListData
import com.syrino.android.features.detail.data.CommentItem
import com.syrino.android.features.detail.data.CommentPagerItem
import com.syrino.android.features.detail.data.CommentReplyItem
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.presenters.utils.SubscriptionHandler
import app.callbacks.CallbackDispatcher
import timber.log.Timber
import java.io.Serializable

/**
 * The comments of post [postId] as its detail screen lists them: the root comments (oldest
 * first), under each comment its loaded replies when its thread is open, "more" rows where a
 * thread has further pages and a reply row at the end of each open thread. [items] is rebuilt
 * from the loaded comments whenever a page arrives or a thread opens or closes.
 */
class PostDetail(
    val postId: Long,
    /** A comment to show first (opened from a notification); -1 when none. */
    var targetCommentId: Long = -1L,
) : Serializable
{
    companion object
    {
        private const val serialVersionUID = 1L

        /** The thread key of the post's root comments in [childrenSizes]. */
        const val ROOT_KEY = -1L
    }

    /** The post the comments are on, under the name the comment factories take. */
    val itemId: Long
        get() = postId

    /** The rows shown: [CommentItem], [CommentPagerItem] and [CommentReplyItem]. */
    val items: MutableList<Any> = ArrayList()

    /** How many comments of each thread are loaded, by parent id ([ROOT_KEY] for the root). */
    val childrenSizes: MutableMap<Long, Int> = HashMap()

    private val rootComments = ArrayList<CommentData>()
    private val childComments = HashMap<Long, MutableList<CommentData>>()
    private val hasMore = HashMap<Long, Boolean>()
    private val openThreads = LinkedHashSet<Long>()

    fun getChildrenSize(parentId: Long): Int = childrenSizes[parentId] ?: 0

    /** The row index of comment [commentId], or -1 when it is not shown. */
    fun findCommentIndex(commentId: Long): Int =
        items.indexOfFirst { it is CommentItem && it.comment.id == commentId }

    /** How many rows comment [commentId]'s open thread shows below it; 0 when it is closed. */
    fun getVisibleThreadItems(commentId: Long): Int
    {
        if (commentId !in openThreads) return 0
        val index = findCommentIndex(commentId)
        if (index < 0) return 0
        var count = 0
        for (i in index + 1 until items.size)
        {
            val row = items[i]
            val inThread = when (row)
            {
                is CommentItem -> row.comment.parentId == commentId
                is CommentPagerItem -> row.parentId == commentId
                is CommentReplyItem -> row.targetCommentId == commentId
                else -> false
            }
            if (!inThread) break
            count++
        }
        return count
    }

    /** Closes comment [commentId]'s thread; its replies stay loaded for when it opens again. */
    fun collapseThread(commentId: Long)
    {
        openThreads.remove(commentId)
        rebuildItems()
    }

    /** The first page of root comments replaces whatever was loaded. */
    fun onCommentsFetched(data: ListData<*>)
    {
        rootComments.clear()
        childComments.clear()
        childrenSizes.clear()
        hasMore.clear()
        openThreads.clear()
        @Suppress("UNCHECKED_CAST")
        mergePage(ROOT_KEY, data as ListData<CommentData>, PaginationDirection.NEXT)
    }

    /** A further page of root comments, put before or after the loaded ones by [direction]. */
    fun addComments(data: ListData<CommentData>, direction: PaginationDirection) =
        mergePage(ROOT_KEY, data, direction)

    /** A further page of the replies to [replyToId]; its thread opens. */
    fun addReplies(replyToId: Long, data: ListData<CommentData>) =
        addReplies(replyToId, data, PaginationDirection.NEXT)

    fun addReplies(replyToId: Long, data: ListData<CommentData>, direction: PaginationDirection)
    {
        openThreads.add(replyToId)
        mergePage(replyToId, data, direction)
    }

    /** The first page of the replies to [parentId] replaces the loaded ones; its thread opens. */
    fun setChildComments(parentId: Long, data: ListData<*>)
    {
        childComments.remove(parentId)
        childrenSizes.remove(parentId)
        openThreads.add(parentId)
        @Suppress("UNCHECKED_CAST")
        mergePage(parentId, data as ListData<CommentData>, PaginationDirection.NEXT)
    }

    /** A comment saved by the current user that no loaded page holds yet goes at its thread's end. */
    fun addComment(data: CommentData)
    {
        if (data.hasParent())
        {
            childComments.getOrPut(data.parentId) { ArrayList() }.add(data)
            childrenSizes[data.parentId] = getChildrenSize(data.parentId) + 1
            openThreads.add(data.parentId)
            rootComments.firstOrNull { it.id == data.parentId }?.let { it.replyCount += 1 }
        }
        else
        {
            rootComments.add(data)
            childrenSizes[ROOT_KEY] = getChildrenSize(ROOT_KEY) + 1
        }
        rebuildItems()
    }

    /** Loads the first page of root comments. */
    fun fetchComments(handler: SubscriptionHandler, onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        NetworkPresenter.getComments(handler, postId, ROOT_KEY, null, null, true,
            CallbackDispatcher(this, onSuccess, 6), onError)
    }

    /** Loads the first page of the replies to [parentId]. */
    fun fetchChildComments(handler: SubscriptionHandler, parentId: Long, onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        NetworkPresenter.getComments(handler, postId, parentId, null, null, true,
            MNConsumer<ListData<CommentData>> { data ->
                Timber.d("Fetched ${data.size()} children comments")
                setChildComments(parentId, data)
                MNCallback.safeInvoke(onSuccess)
            }, onError)
    }

    /** Loads the root comments before the first or after the last loaded one. */
    fun paginateRootComments(handler: SubscriptionHandler, direction: PaginationDirection, onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        val (after, before) = cursors(rootComments, direction)
        NetworkPresenter.getComments(handler, postId, ROOT_KEY, after, before, true,
            DispatchingConsumer(this, direction, 1, onSuccess), onError)
    }

    /** Loads the replies to [parentId] before the first or after the last loaded one. */
    fun paginateChildComments(handler: SubscriptionHandler, direction: PaginationDirection, parentId: Long, onSuccess: MNAction?, onError: MNConsumer<CommandError>?)
    {
        val (after, before) = cursors(childComments[parentId].orEmpty(), direction)
        NetworkPresenter.getComments(handler, postId, parentId, after, before, true,
            MNConsumer<ListData<CommentData>> { data ->
                Timber.d("Fetched ${data.size()} more replies of $parentId")
                addReplies(parentId, data, direction)
                MNCallback.safeInvoke(onSuccess)
            }, onError)
    }

    /**
     * Deletes [comment] on the server through the detail screen's card (which takes it off the
     * post's comment count), then drops it (and its replies) from the list; a reply is taken off
     * its parent's reply count (DispatchedAction 0).
     */
    fun deleteComment(handler: SubscriptionHandler, comment: Comment, onSuccess: MNAction?, onError: MNConsumer<CommandError>)
    {
        (handler as PostDetailFragment).currentPostCard().deleteComment(handler, comment, MNAction {
            removeComment(comment)
            MNCallback.safeInvoke(DispatchedAction(onSuccess, this@PostDetail, comment, 0))
        }, onError)
    }

    /**
     * Sends [draft] as a new comment on the post (or as the new text of the comment it edits);
     * once saved the draft empties and [onSaved] gets the saved comment.
     */
    fun commitDraft(handler: SubscriptionHandler, draft: DraftComment, onSaved: MNConsumer<CommentData>?, onError: MNConsumer<CommandError>?)
    {
        if (!draft.isDirty())
        {
            Timber.w("Comment draft of post $postId is empty, nothing to send")
            return
        }
        val saved = CommentSaveCallback(draft, onSaved, if (draft.editedId > 0) 0 else if (draft.replyToId > 0) 1 else 2)
        if (draft.editedId > 0) NetworkPresenter.updateComment(handler, postId, draft.editedId, draft, saved, onError)
        else NetworkPresenter.createComment(handler, postId, draft, saved, onError)
    }

    /** A loaded comment that was saved again (edited): the saved one takes its place. */
    fun replaceComment(data: CommentData)
    {
        val list = if (data.hasParent()) childComments[data.parentId] else rootComments
        val index = list?.indexOfFirst { it.id == data.id } ?: -1
        if (index < 0) return
        list!![index] = data
        rebuildItems()
    }

    private fun removeComment(comment: Comment)
    {
        if (comment.isParent)
        {
            rootComments.removeAll { it.id == comment.id }
            childComments.remove(comment.id)
            openThreads.remove(comment.id)
            childrenSizes[ROOT_KEY] = (getChildrenSize(ROOT_KEY) - 1).coerceAtLeast(0)
        }
        else
        {
            childComments[comment.parentId]?.removeAll { it.id == comment.id }
            childrenSizes[comment.parentId] = (getChildrenSize(comment.parentId) - 1).coerceAtLeast(0)
        }
        rebuildItems()
    }

    private fun mergePage(key: Long, data: ListData<CommentData>, direction: PaginationDirection)
    {
        val list = if (key == ROOT_KEY) rootComments else childComments.getOrPut(key) { ArrayList() }
        val known = list.mapTo(HashSet()) { it.id }
        val fresh = data.items.filter { it.id !in known }
        if (direction == PaginationDirection.PREVIOUS) list.addAll(0, fresh) else list.addAll(fresh)
        childrenSizes[key] = list.size
        hasMore[key] = data.hasMoreItems()
        rebuildItems()
    }

    /** The (after, before) cursors of the next page in [direction]: the edge comment's id. */
    private fun cursors(loaded: List<CommentData>, direction: PaginationDirection): Pair<String?, String?> =
        when (direction)
        {
            PaginationDirection.NEXT -> Pair(loaded.lastOrNull()?.id?.toString(), null)
            PaginationDirection.PREVIOUS -> Pair(null, loaded.firstOrNull()?.id?.toString())
        }

    private fun rebuildItems()
    {
        items.clear()
        for (root in rootComments)
        {
            val rootComment = Comment.create(postId, root)
            items.add(CommentItem(rootComment))
            if (root.id !in openThreads) continue
            childComments[root.id].orEmpty().forEach { items.add(CommentItem(Comment.create(postId, it))) }
            if (hasMore[root.id] == true) items.add(CommentPagerItem(root.id, PaginationDirection.NEXT))
            items.add(CommentReplyItem(rootComment))
        }
        if (hasMore[ROOT_KEY] == true) items.add(CommentPagerItem(0L, PaginationDirection.NEXT))
    }
}
