/*
 * Lists a live broadcast's attendees for the search term, one server page at a time, and keeps a
 * capped selection of them to invite on stage. AttendeeSearch appends each fetched page to
 * startMembers, leaving out hosts and speakers. Rows are drawn from a copy of startMembers. A row
 * tap goes through toggleSpeaker, which updates InviteSelection, the row's isSelected flag and the
 * enabled state of the other rows together. More pages load at setup, on each new search term and
 * whenever the last row is bound; sendInvites posts the selected ids.
 */
package com.syrino.android.features.live.views.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.models.people.SelectableMembers
import com.syrino.android.features.live.components.LiveSelectableAttendeeModel
import com.syrino.android.features.live.data.LiveAttendeeData
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.LiveBroadcastService
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/**
 * Lets the creator of a live broadcast pick viewers to invite on stage: a searchable list of the
 * broadcast's attendees, each toggled in or out of the selection, up to [MAX_INVITES] at once.
 */
class InviteSpeakerFragment : FullComponentFragment()
{
    /** The attendees matching the search term, loaded page by page from the server. */
    private inner class AttendeeSearch : SelectableMembers<LiveSelectableAttendeeModel>()
    {
        /**
         * Set before a request and cleared in both callbacks, so calls made while a page is in
         * flight do nothing instead of fetching the same page twice.
         */
        private var loading = false

        /**
         * The term and page are captured before the request, so the result can be checked against
         * the term that is current when it arrives.
         */
        fun fetchNext(onLoaded: (Int) -> Unit, onError: (CommandError) -> Unit)
        {
            if (loading || !hasNext) return
            loading = true
            val term = getSearchTerm()
            val requested = page
            val liveSpaceId = broadcast.id
            CommandExecutor.execute(this@InviteSpeakerFragment,
                Command("Get Live Attendees") {
                    LiveBroadcastService.instance.getAttendees(LiveBroadcastService.auth(), liveSpaceId, term, requested)
                },
                MNConsumer<List<LiveAttendeeData>> { attendees ->
                    loading = false
                    // A result for a term that changed meanwhile is dropped, and the current term is fetched instead.
                    if (term != getSearchTerm()) {
                        // loading was cleared just above, so this call is not blocked by the
                        // request that just finished.
                        fetchNext(onLoaded, onError)
                        return@MNConsumer
                    }
                    // hasNext is set from the raw page, not the filtered rows. A page of 20 with 3
                    // speakers adds 17 rows and keeps paging. Only an empty page stops it.
                    val models = attendees.filterNot { it.isHost || it.isSpeaker }.map { data ->
                        LiveSelectableAttendeeModel(data).apply {
                            // Rows that were already picked come back checked when they are loaded
                            // again, matched by attendee id.
                            isSelected = selection.memberList.any { it.id == data.attendeeId }
                        }
                    }
                    startMembers.addAll(models)
                    hasNext = attendees.isNotEmpty()
                    page = requested + 1
                    // Rows loaded after the cap is reached arrive disabled, like the rest.
                    if (selection.isFull()) disableAllUnselected()
                    onLoaded(models.size)
                },
                MNConsumer { error ->
                    loading = false
                    // page and hasNext are left unchanged, so a later bind or search retries the
                    // same page.
                    onError(error)
                })
        }
    }

    /** The attendees picked so far, by attendee record id, at most [limit] (the invites left). */
    class InviteSelection(private val limit: () -> Int = { MAX_INVITES })
    {
        val memberList: MutableList<LiveAttendeeAvatar> = mutableListOf()

        val count: Int
            get() = memberList.size

        // limit is read on every call and capped at MAX_INVITES. With 3 invites left the selection
        // is full at 3; with 25 left, at 10; with 0 or fewer left, at once.
        fun isFull(): Boolean = count >= limit().coerceAtMost(MAX_INVITES)

        /** False when [member] is already picked or the selection is full. */
        fun add(member: LiveAttendeeAvatar): Boolean
        {
            // A duplicate id or a full selection leaves the list unchanged.
            if (isFull() || memberList.any { it.id == member.id }) return false
            memberList.add(member)
            return true
        }

        // True if at least one entry with that id was removed.
        fun remove(id: Long): Boolean = memberList.removeAll { it.id == id }
    }

    /**
     * The broadcast argument is required: a missing or non-LiveBroadcast value fails here on first
     * use.
     */
    private val broadcast: LiveBroadcast by lazy {
        requireArguments().getSerializable(ARG_LIVE_BROADCAST) as LiveBroadcast
    }

    private val attendees = AttendeeSearch()
    /**
     * The limit reads remainingInvites on every check, so it follows the broadcast's current
     * count.
     */
    private val selection = InviteSelection { broadcast.remainingInvites }

    val toolbarComponent = TitleComponent(TitleModel())
    val searchBarComponent = SearchBarComponent(SearchBarModel())

    /** The attendee list's adapter; null until the screen's components are set up. */
    var adapter: LegacyComponentAdapter? = null
        private set

    fun searchModel(): SelectableMembers<LiveSelectableAttendeeModel> = attendees

    fun selectionModel(): InviteSelection = selection

    /** Adds [avatar] to the selection; once it is full, the unpicked rows are disabled. */
    fun handleSelectAction(avatar: LiveAttendeeAvatar)
    {
        // Rows are disabled only when this add succeeded and filled the selection. The invite
        // button updates after every attempt.
        if (selection.add(avatar) && selection.isFull()) {
            attendees.disableAllUnselected()
            adapter?.notifyDataSetChanged()
        }
        updateInviteButton()
    }

    /** Drops the attendee [attendeeId] from the selection, which enables every row again. */
    fun removeSelection(attendeeId: Long)
    {
        selection.remove(attendeeId)
        // After a removal the selection is below its cap, so every row is enabled again. The row
        // tap handler then re-sets the adapter's items to redraw them.
        attendees.enableAll()
        updateInviteButton()
    }

    /** Flips the attendee [attendeeId] in or out of the selection. */
    fun toggleSpeaker(attendeeId: Long)
    {
        // An id that matches no loaded row does nothing.
        val model = attendees.startMembers.firstOrNull { it.attendeeData.attendeeId == attendeeId } ?: return
        if (selection.memberList.any { it.id == attendeeId }) {
            removeSelection(attendeeId)
            model.isSelected = false
        } else if (!selection.isFull()) {
            handleSelectAction(LiveAttendeeAvatar.create(model.attendeeData, Avatar.UpdateTrackingMode.ALL_STATUS, true))
            model.isSelected = true
        }
    }

    private fun updateInviteButton()
    {
        toolbarComponent.model.apply {
            toggleSecondaryRightVisible()
            markDirty()
        }
    }

    override fun onSetupComponents()
    {
        toolbarComponent.model.apply {
            setTitle(R.string.invite)
            setPrimaryLeftAsDismiss()
        }
        setTitleComponent(toolbarComponent)

        searchBarComponent.model.apply {
            setShowWithFocus(true)
            setSearchHint(R.string.text_search_participants)
            setOnNewSearchTermListener {
                attendees.setSearchTerm(searchTerm)
                adapter?.notifyDataSetChanged()
                loadMore()
            }
        }
        addHeaderComponent(searchBarComponent)

        val listAdapter = LegacyComponentAdapter()
        // canBind always returns true, so every item is drawn as a check box row.
        listAdapter.registerComponentBinder(object : ComponentBinder<LiveSelectableAttendeeModel, CheckBoxComponent> {
            override fun canBind(data: LiveSelectableAttendeeModel): Boolean = true

            override fun createComponent(): CheckBoxComponent = CheckBoxComponent(CheckBoxModel())

            override fun populateComponent(component: CheckBoxComponent, data: LiveSelectableAttendeeModel)
            {
                component.model.apply {
                    setText(data.attendeeData.person.fullName)
                    toggleChecked(data.isSelected)
                    if (data.isEnabled) markEnabled() else markDisabled()
                    setOnClickHandler {
                        toggleSpeaker(data.attendeeData.attendeeId)
                        // A fresh copy of startMembers is handed over so the new checked and
                        // enabled states are drawn.
                        listAdapter.setItems(attendees.startMembers.toList())
                    }
                    markDirty()
                }
                component.withDefaultHorizontalMargins()
                // Binding the last row asks for the next page. The loading and hasNext guards in
                // fetchNext stop repeated binds of that row from sending duplicate requests.
                if (attendees.startMembers.lastOrNull() === data) loadMore()
            }

            override fun toString(): String = "Invite Speaker: Attendee Binder"
        })
        adapter = listAdapter

        addBodyComponent(RecyclerComponent(RecyclerModel().also {
            it.adapter = listAdapter
            it.layoutManager = LinearLayoutManager(requireContext())
        }))
        loadMore()
    }

    override fun canBodyScroll(): Boolean = false

    private fun loadMore()
    {
        // Each loaded page replaces the adapter's items with the whole list so far. A failure is
        // only logged.
        attendees.fetchNext(
            onLoaded = { adapter?.setItems(attendees.startMembers.toList()) },
            onError = { Timber.w("Live attendees could not be loaded: %s", it.message) })
    }

    /** Sends the invitations of the selection; [onSuccess] runs once the server took them. */
    fun sendInvites(onSuccess: () -> Unit, onError: (CommandError) -> Unit)
    {
        val ids = selection.memberList.map { it.id }
        // With nothing selected, nothing is sent and neither callback runs.
        if (ids.isEmpty()) return
        val liveSpaceId = broadcast.id
        CommandExecutor.executeAction(this,
            Command("Invite Live Speakers") {
                LiveBroadcastService.instance.inviteSpeakers(LiveBroadcastService.auth(), liveSpaceId, ids)
            },
            { onSuccess() },
            MNConsumer { onError(it) })
    }

    companion object
    {
        private const val ARG_LIVE_BROADCAST = "live_broadcast"

        /** How many attendees can be invited on stage at once. */
        const val MAX_INVITES = 10

        // The broadcast put here is the argument that the broadcast property requires.
        @JvmStatic
        fun create(broadcast: LiveBroadcast): InviteSpeakerFragment
        {
            val fragment = InviteSpeakerFragment()
            val arguments = fragment.arguments ?: Bundle()
            arguments.putSerializable(ARG_LIVE_BROADCAST, broadcast)
            fragment.arguments = arguments
            return fragment
        }
    }
}
