/*
 * Loads a space's members from NetworkPresenter.getSpaceAllMembers, PER_PAGE at a time, and
 * appends one MenuItemComponent row per member to listComponent before re-rendering it. The fields
 * page, hasMore and isLoading make loadMore send at most one request at a time and none after the
 * last page. reload resets that state and bumps generation, so answers to requests started before
 * the reset are dropped. Callers start with reload, then call loadMore when the list is scrolled
 * to its end.
 */
package com.syrino.android.features.members.screens

import app.callbacks2.LazyValueSupplier
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

/**
 * Loads the members of a space that match a filter, page by page, into [listComponent]: one row
 * per member, a tap opening the member's profile.
 */
class MembersListController(
    private val handler: SubscriptionHandler,
    private val spaceId: Long,
    private var options: MemberQueryOptions,
    private val segmentId: Long? = null,
)
{
    val listComponent = ContainerComponent(ContainerModel())

    val members: MutableList<MemberData> = mutableListOf()

    /**
     * This is the next page to request, counting from 1.
     */
    private var page = 1
    private var hasMore = true
    private var isLoading = false
    /**
     * Each callback captures the generation that was current when its request began and compares
     * it on arrival.
     */
    private var generation = 0

    /** Starts over with [newOptions] (another tab or search term). */
    fun reload(newOptions: MemberQueryOptions = options)
    {
        options = newOptions
        // A page requested at generation 3 that answers after a reload to 4 is ignored. Resetting
        // isLoading keeps that stale request from blocking the new one.
        generation++
        isLoading = false
        members.clear()
        page = 1
        hasMore = true
        listComponent.clearChildren()
        loadMore()
    }

    fun loadMore()
    {
        // A scroll-to-end that arrives mid-request or after the last page does nothing.
        if (isLoading || !hasMore) return
        isLoading = true
        // The page is derived from the captured number, not the field: an answer for page 2 sets
        // the next page to 3.
        val requested = page
        val gen = generation
        NetworkPresenter.getSpaceAllMembers(handler, spaceId, requested, PER_PAGE, options, segmentId, null,
            MNConsumer<ListData<MemberData>> { data ->
                if (gen != generation) return@MNConsumer
                isLoading = false
                page = requested + 1
                hasMore = data.hasMoreItems()
                // Members and rows grow together, one row per item, in the order the server
                // returns them.
                members.addAll(data.items)
                data.items.forEach { listComponent.addChild(rowFor(it)) }
                listComponent.renderAndPopulate()
            },
            MNConsumer { error ->
                if (gen != generation) return@MNConsumer
                // After a failure, page and hasMore are unchanged, so the next loadMore asks for
                // the same page again.
                isLoading = false
                Timber.w("Members of space %d could not be loaded: %s", spaceId, error.message)
            })
    }

    private fun rowFor(member: MemberData): MenuItemComponent
    {
        val model = MenuItemModel().apply {
            title = member.fullName
            leftAvatar = member.avatarUrl.takeIf { it.isNotBlank() }
            dataTag = member.id
            onClickHandler = MNConsumer<MenuItemModel> {
                // This extra step runs only in a segment-scoped list, and it comes before the
                // profile opens.
                if (segmentId != null) LazyValueSupplier(member, 27).invoke()
                sendNavigationCommand(NavigateToProfile(member.id))
            }
        }
        return MenuItemComponent(model)
    }

    companion object
    {
        const val PER_PAGE = 30
    }
}
