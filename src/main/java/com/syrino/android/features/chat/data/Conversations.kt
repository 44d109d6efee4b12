package com.syrino.android.features.chat.data

import com.syrino.android.features.chat.fragments.ConversationChanges
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CompletableDeferred

/**
 * The conversations known in the current session, by id. Screens and realtime updates register
 * and update them here; the cache is cleared when a session starts or ends.
 */
object Conversations
{
    private val conversations: MutableMap<Long, Conversation> = linkedMapOf()

    @JvmStatic
    fun findConversationById(id: Long): Conversation? = conversations[id]

    @JvmStatic
    fun findConversation(id: Long): Conversation? = findConversationById(id)

    @JvmStatic
    fun getConversation(id: Long): Conversation? = findConversationById(id)

    @JvmStatic
    fun registerConversation(conversation: Conversation)
    {
        conversations[conversation.id] = conversation
    }

    /**
     * Stores server payloads: a known conversation takes the new data, an unknown one is added as
     * a private conversation.
     */
    @JvmStatic
    fun storeConversations(vararg data: ConversationData)
    {
        for (item in data)
        {
            if (item.isEmpty()) continue
            val known = conversations[item.id]
            if (known != null)
            {
                known.applyConversationData(item)
            }
            else
            {
                conversations[item.id] = Conversation(item)
            }
        }
    }

    @JvmStatic
    fun cacheConversations(vararg data: ConversationData) = storeConversations(*data)

    @JvmStatic
    fun removeConversationById(id: Long)
    {
        conversations.remove(id)
    }

    /** Fetches the user's conversations on the current network and stores them; [onComplete] runs once they are in. */
    @JvmStatic
    @JvmOverloads
    fun refresh(onComplete: MNAction? = null)
    {
        NetworkPresenter.getConversations(null, Network.current().id,
            MNConsumer { list -> storeConversations(*list.items.toTypedArray()); onComplete?.run() },
            MNConsumer { error -> Timber.w("Conversations not refreshed: ${error.message}") })
    }

    /**
     * Loads the user's conversations on the current network into the cache; the server answers
     * them in one list, so the strategy stops once the list says there are no more.
     */
    @JvmStatic
    val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchConversationsPage() }

    /** Loads the next page of the user's conversations (see [nextPageLoadStrategy]). */
    @JvmStatic
    suspend fun fetchNext(): PageLoadResult = nextPageLoadStrategy.fetchMore()

    private suspend fun fetchConversationsPage(): PageLoadResult
    {
        val deferred = CompletableDeferred<PageLoadResult>()
        NetworkPresenter.getConversations(null, Network.current().id,
            MNConsumer { list ->
                val added = list.items.count { !it.isEmpty() && findConversationById(it.id) == null }
                storeConversations(*list.items.toTypedArray())
                deferred.complete(PageLoadResult.Success(added, !list.hasMoreItems()))
            },
            MNConsumer { error -> deferred.complete(PageLoadResult.Error(error)) })
        return deferred.await()
    }

    /** The known conversation [id], or the one the server answers for it (then stored). */
    @JvmStatic
    fun getOrFetch(handler: SubscriptionHandler?, id: Long, onSuccess: MNConsumer<Conversation>, onError: MNConsumer<CommandError>)
    {
        val known = findConversationById(id)
        if (known != null)
        {
            onSuccess.accept(known)
            return
        }
        NetworkPresenter.getConversation(handler, id, MNConsumer { data ->
            storeConversations(data)
            // An empty answer is stored as nothing: the conversation was not found.
            conversations[data.id]?.let { onSuccess.accept(it) } ?: onError.accept(CommandError(404, null, true))
        }, onError)
    }

    /** Has every conversation list redraw (after conversations were removed or changed). */
    @JvmStatic
    fun forceUpdate()
    {
        ConversationChanges.post(null)
    }

    @JvmStatic
    fun reset()
    {
        Timber.d("Clearing ${conversations.size} cached conversations")
        conversations.clear()
    }
}
