/*
 * Loads the members who gave one RSVP answer to one event occurrence, page by page, and draws one
 * tappable row per member. refreshList resets paging and increments a generation counter. loadMore
 * then requests the next page, and replies tagged with an older generation are dropped, so a stale
 * page never mixes into a restarted list. The occurrence index comes from the card unless
 * updateInstance set another one before setup.
 */
package com.syrino.android.features.events.screens

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

/** The members who gave one answer ([getRsvpType]) to one occurrence of an event, page by page. */
class RsvpMembersList : FullComponentFragment()
{
    val card: EventCard by lazy { requireArguments().getSerializable(ARG_CARD) as EventCard }

    private val response: RsvpResponse by lazy { getArgumentSafe(ARG_RESPONSE, RsvpResponse.YES) }

    /** Told the occurrence index each time the list is pointed at another occurrence. */
    var consumer: MNConsumer<String?>? = null

    val members: MutableList<MemberData> = mutableListOf()

    /** The member whose row was tapped last. */
    var selectedMember: MemberData? = null

    var canLoadMore: Boolean = true
    var isLoading: Boolean = false

    private var instanceIndex: String? = null
    private var page = 1
    private var generation = 0
    private val listComponent = ContainerComponent(ContainerModel())
    private val rows = mutableMapOf<Long, MenuItemComponent>()

    fun getRsvpType(): RsvpResponse = response

    override fun onSetupComponents()
    {
        // Keeps an index already set by updateInstance and falls back to the card's occurrence
        // only when none was set.
        instanceIndex = instanceIndex ?: card.instanceIndex?.toString()
        addBodyComponent(listComponent)
        refreshList()
    }

    /** Points the list at the occurrence [index]; call [refreshList] to load it. */
    fun updateInstance(index: Any?)
    {
        instanceIndex = index?.toString()
    }

    /** Starts over from the first page. */
    fun refreshList()
    {
        members.clear()
        generation++
        page = 1
        canLoadMore = true
        isLoading = false
        // Draws the emptied list right away, so old rows do not stay on screen while the first
        // page loads.
        updateList()
        loadMore()
    }

    fun loadMore()
    {
        // Does nothing while a request is out or after canLoadMore was cleared.
        if (isLoading || !canLoadMore) return
        isLoading = true
        // The requested page is captured so the reply advances from it; a reply for page 2 sets
        // page to 3.
        val requested = page
        val requestGeneration = generation
        // A missing or non-numeric occurrence index is sent as -1.
        NetworkPresenter.getEventMembersByRSVP(this, card.event.id, response, requested, PER_PAGE, instanceIndex?.toIntOrNull() ?: -1,
            MNConsumer<SimpleIndexablePageableModel<Any>> { pageModel ->
                if (requestGeneration != generation) return@MNConsumer
                // Items on the page that are not MemberData are dropped.
                val loaded = pageModel.items.filterIsInstance<MemberData>()
                page = requested + 1
                members.addAll(loaded)
                // Updates the paging flags and the rows, then hands the page on.
                MultiActionConsumer(this, null, 21).accept(loaded)
            },
            MNConsumer<CommandError> { error ->
                if (requestGeneration != generation) return@MNConsumer
                // On failure only the loading flag is cleared, so the next loadMore asks for the
                // same page again.
                isLoading = false
                Timber.w("RSVP members could not be loaded: %s", error.message)
            })
    }

    /** Redraws the rows from [members]. */
    fun updateList()
    {
        // The row map is rebuilt together with the children, so notifyItemChanged finds only rows
        // that are shown now.
        rows.clear()
        listComponent.clearChildren()
        members.forEach { member ->
            val row = MenuItemComponent(MenuItemModel().apply {
                title = member.fullName
                // A blank avatar URL becomes null.
                leftAvatar = member.avatarUrl.takeIf { it.isNotBlank() }
                dataTag = member
                onClickHandler = MNConsumer<MenuItemModel> {
                    MultiActionConsumer(member, this@RsvpMembersList, 22).accept(null)
                    sendNavigationCommand(NavigateToProfile(member.id))
                }
            })
            // Rows are keyed by member id, so a member listed twice keeps only its last row in the
            // map.
            rows[member.id] = row
            listComponent.addChild(row)
        }
        // Rendering is skipped while the fragment has no view.
        if (view != null) listComponent.renderAndPopulate()
    }

    /** Redraws the row of [member], if it is shown. */
    fun notifyItemChanged(member: MemberData?)
    {
        member ?: return
        rows[member.id]?.model?.apply {
            // A row is shown as selected only when its member's id equals that of selectedMember.
            isSelected = member.id == selectedMember?.id
            markDirty()
        }
    }

    companion object
    {
        private const val PER_PAGE = 25
        private const val ARG_CARD = "card"
        private const val ARG_RESPONSE = "response"

        @JvmStatic
        fun create(card: EventCard, response: RsvpResponse): RsvpMembersList = RsvpMembersList().apply {
            arguments = (arguments ?: Bundle()).apply {
                putSerializable(ARG_CARD, card)
                putSerializable(ARG_RESPONSE, response)
            }
        }
    }
}
