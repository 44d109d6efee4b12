package com.syrino.android.data.models.people

import app.callbacks.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.data.models.shared.Avatar
import kotlinx.coroutines.CompletableDeferred

/**
 * The members of space [spaceId] as avatars, a page of [perPage] at a time, each marked while its
 * member is online (from the realtime presence updates handed to [applyPresence]).
 */
class MemberPresence @JvmOverloads constructor(
    val spaceId: Long,
    private val perPage: Int = PAGE_SIZE,
) : ListIndexablePageableModel<Avatar>()
{
    private var nextPage = 1

    /** Ids of the members online at the last presence update. */
    private val onlineIds = HashSet<Long>()

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNext() }

    /** Loads the next page of members (NoOp when none is left or one is loading). */
    suspend fun fetchMore(): PageLoadResult = nextPageLoadStrategy.fetchMore()
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItemId(item: Avatar): String = item.person.id.toString()

    /** Loads the next page; the page counter moves on only when it came back. */
    private suspend fun fetchNext(): PageLoadResult
    {
        val deferred = CompletableDeferred<Any?>()
        NetworkPresenter.getSpaceAllMembers(null, spaceId, nextPage, perPage, MemberQueryOptions.create(null), null, null,
            CallbackDispatcher(this, deferred, 1),
            MNConsumer<CommandError> { error -> deferred.complete(PageLoadResult.Error(error)) })
        return deferred.await() as PageLoadResult
    }

    override fun clear()
    {
        super.clear()
        nextPage = 1
        nextPageLoadStrategy.clear()
    }

    companion object
    {
        const val PAGE_SIZE = 25

        /**
         * A page of members came back: the ones not listed yet are added (marked when online) and
         * [deferred] gets the page's result.
         */
        @JvmStatic
        fun handleMemberListResult(presence: MemberPresence, deferred: CompletableDeferred<Any?>, data: ListData<*>)
        {
            val avatars = data.items.filterIsInstance<PersonThinData>().map { person ->
                Avatar.createForPerson(person).also { it.showActivityIndicator = person.id in presence.onlineIds }
            }
            avatars.filter { presence.getItemPosition(it) < 0 }.let { presence.items.addAll(it) }
            presence.nextPage++
            deferred.complete(PageLoadResult.Success(avatars.size, !data.hasMoreItems()))
        }

        /** Marks the listed members who are online in [data] and unmarks the others. */
        @JvmStatic
        fun applyPresence(presence: MemberPresence, data: PresenceData)
        {
            presence.onlineIds.clear()
            presence.onlineIds.addAll(data.userIds)
            for (index in presence.items.indices) {
                val avatar = presence.items[index]
                val online = avatar.person.id in presence.onlineIds
                if (avatar.showActivityIndicator != online) {
                    avatar.showActivityIndicator = online
                    // Re-set so lists drawn from the state list see the change.
                    presence.items[index] = avatar
                }
            }
        }
    }
}
