/*
 * Shows a popup list of the participants of a live broadcast's space, with a title bar, a search
 * bar that can be toggled and a recycler list. The broadcast arrives through the Bundle that
 * create fills, and it is read lazily on first use. onAttach clears the space's participant
 * presence collection, then onSetupComponents builds the title, the search bar and the list in
 * that order. The adapter draws from that presence collection and hands each item to one of three
 * binders: section headers, avatars or separators. Search terms are copied into the adapter's
 * searchValue, and an avatar's more-menu opens a dialog whose actions depend on whether the viewer
 * created the broadcast and how the participant relates to it.
 */
package com.syrino.android.features.live.views.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import com.syrino.android.features.profile.screens.ProfileFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.eventBus
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.AttributionModel
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.models.ParticipantItem
import com.syrino.android.features.live.models.ParticipantSectionItem
import com.syrino.android.features.live.models.ParticipantSeparatorItem
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.FullComponentFragment

@StabilityInferred(parameters = 0)
class LiveSpaceParticipantsFragment : FullComponentFragment(),
                                      DisableSpaceContext
{
    companion object
    {
        // Bundle key shared by create and broadcastLazy; if the two used different keys,
        // getSerializable would return null and the cast in broadcastLazy would throw.
        private const val ARG_LIVE_BROADCAST = "live_broadcast"

        @JvmStatic
        fun create(broadcast: LiveBroadcast): LiveSpaceParticipantsFragment
        {
            val fragment = LiveSpaceParticipantsFragment()
            // A freshly constructed fragment has no arguments yet, so the elvis supplies a new
            // Bundle; if one already existed, its other entries would be kept.
            val arguments = fragment.arguments ?: Bundle()
            // The broadcast is stored serialized in the arguments, so after the fragment is
            // recreated it can be read back from the same key.
            arguments.putSerializable(ARG_LIVE_BROADCAST, broadcast)
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun isPopupNavigation(): Boolean = true

    // Read on first access rather than at construction, because arguments exist only once create
    // has set them; requireArguments throws before that, and a missing or non-LiveBroadcast value
    // makes the cast throw.
    private val broadcastLazy: Lazy<LiveBroadcast> = lazy { requireArguments().getSerializable(ARG_LIVE_BROADCAST) as LiveBroadcast }
    // The JvmName renames this private getter so it does not clash on the JVM with the public
    // getBroadcast() below, which would otherwise compile to the same signature.
    @get:JvmName("broadcastValue")
    private val broadcast: LiveBroadcast get() = broadcastLazy.value

    /** The broadcast whose participants are listed. */
    fun getBroadcast(): LiveBroadcast = broadcastLazy.value

    // Both components are created with the fragment but configured only in onSetupComponents, so
    // their models are bare until that runs.
    val titleComponent = TitleComponent(TitleModel())
    val searchBarComponent = SearchBarComponent(SearchBarModel())

    /** The search bar under the title, as the screen's callbacks reach it. */
    val searchBar: SearchBarComponent get() = searchBarComponent
    // Assigned in setUpParticipants; the search listener reads it, so a search term arriving
    // before that assignment would throw UninitializedPropertyAccessException.
    private lateinit var participantAdapter: ComponentAdapter

    //region Lifecycle
    override fun onAttach(context: Context)
    {
        super.onAttach(context)
        // Empties the presence collection on every attach, before setUpParticipants hands that
        // same collection to the adapter, so the adapter starts from an empty collection.
        broadcast.liveSpace.participantPresence.clear()
    }

    // The getter always returns false and the setter discards its value, so swipe-to-dismiss reads
    // as off whatever is assigned.
    var canSwipeToDismiss: Boolean
        get() = false
        set(value) {}

    override fun onSetupComponents()
    {
        setBackgroundColorRes(ifDarkLight(R.color.get_started_background, R.color.ends_background))
        setUpTitle()
        // Runs before setUpParticipants, so the search bar is added as a body component ahead of
        // the recycler; its listener touches participantAdapter only when a term arrives later.
        setUpSearch()
        setUpParticipants()
    }
    //endregion Lifecycle

    private fun setUpTitle()
    {
        titleComponent.apply {
            model.apply {
                toggleBottomDivider(false)
                setColorStyle(TitleColorStyle.DEFAULT_DARK)
                setPrimaryLeftAsDismiss()
                setTitle(R.string.live_space_title)
                // Only the broadcast's creator gets the more-menu icon and so the mute-all dialog;
                // other viewers see no options icon.
                if (broadcast.isCreator) {
                    setPrimaryRightIcon(R.drawable.ic_more_menu) { showOptions() }
                }
                // Passes the negation of the current mode, so the first tap shows the bar and a
                // second tap hides it and clears the term.
                setSecondaryRightAsSearch { toggleSearchModeEnabled(!searchModeEnabled) }
            }
            attachToFragment(this@LiveSpaceParticipantsFragment)
        }
    }

    private fun showOptions()
    {
        SmallDialogBuilder().apply {
            addAction(ActionWithTitle(R.string.live_space_options_mute_all).apply {
                style = LegacyButtonStyle.ACTION_LIVE
                action = MNAction { muteAll() }
            })

            // Cancel gets a style but no action.
            addAction(ActionWithTitle(R.string.cancel).apply {
                style = LegacyButtonStyle.ACTION_SINGLE_SECONDARY
            })
            show()
        }
    }

    private fun muteAll()
    {
    }

    /** In search mode the search bar shows under the title; leaving it clears the term. */
    private var searchModeEnabled: Boolean = false

    private fun toggleSearchModeEnabled(enabled: Boolean)
    {
        searchModeEnabled = enabled
        searchBarComponent.model.apply {
            // The empty term is sent before the bar is hidden, so search mode, when reopened,
            // starts from a blank term.
            if (!enabled) signalNewSearchTerm("")
            toggleVisible(enabled)
            markDirty()
        }
    }

    private fun setUpSearch()
    {
        searchBarComponent.apply {
            model.apply {
                setShowBackArrow(true)
                // The back arrow stays visible even with an empty term, so the user can always
                // leave search mode with it.
                setShowBackArrowWhileEmpty(true)
                setShowWithFocus(true)
                setSearchHint(R.string.text_search_participants)
                setOnBackArrowClickListener { toggleSearchModeEnabled(false) }
                // With a blank term the bar starts hidden, which matches searchModeEnabled
                // starting as false.
                toggleVisible(searchTerm.isNotBlank())
                // Every new term is copied into the adapter's searchValue. The first time a blank
                // term arrives, this listener replaces itself with one that only copies. For
                // example, typing "a" then "an" then clearing copies all three terms, and the
                // empty term also triggers the swap; later terms go through the replacement, which
                // copies them the same way.
                setOnNewSearchTermListener {
                    participantAdapter.searchValue = searchTerm
                    if (searchTerm.isBlank()) {
                        setOnNewSearchTermListener {
                            participantAdapter.searchValue = searchTerm
                        }
                    }
                }
            }
            // Inside apply, this is the searchBarComponent, so the bar itself becomes a body
            // component of the fragment.
            addBodyComponent(this)
        }
    }

    private fun setUpParticipants()
    {
        // The adapter is bound to the fragment's lifecycleScope and to the broadcast's presence
        // collection; its items are ParticipantItems that the binders below match with canBind.
        participantAdapter = ComponentAdapter.create(
            lifecycleScope,
            broadcast.liveSpace.participantPresence,
            requireContext())

        participantAdapter.registerComponentBinder(object: ComponentBinder<ParticipantItem, TextComponent> {
            override fun toString(): String = "Space Participants: Section Role Binder"

            override fun canBind(data: ParticipantItem): Boolean = data is ParticipantSectionItem

            override fun createComponent(): TextComponent
            {
                return TextComponent(TextModel())
            }

            override fun populateComponent(
                component: TextComponent,
                data: ParticipantItem)
            {
                // The cast relies on canBind having accepted only ParticipantSectionItem for this
                // binder.
                val item = data as ParticipantSectionItem

                component.model.apply {
                    // The header shows the role's value string as its text.
                    text = item.role.value
                    setStyleResourceId(R.style.Theme_MightyNetworks_Text_App_Primary)
                    color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
                    markDirty()
                }
                component.withDefaultHorizontalMargins()
                // Top padding spaces each role header from the group above it.
                component.withTopPaddingRes(R.dimen.spacing_m)
            }
        })

        participantAdapter.registerComponentBinder(object : ComponentBinder<ParticipantItem, AttributionComponent> {
            override fun toString(): String = "Space Participant: Attribution Binder"

            override fun canBind(data: ParticipantItem): Boolean = data is Avatar

            override fun createComponent(): AttributionComponent
            {
                return AttributionComponent(AttributionModel())
            }

            override fun populateComponent(
                component: AttributionComponent,
                data: ParticipantItem)
            {
                val avatar = data as Avatar

                component.model.apply {
                    style = AttributionModel.Style.DETAIL_DARK
                    imageUrl = avatar.person.avatarUrl
                    titleText = avatar.person.fullName
                    // The subtitle is worked out from the person in relation to the broadcast's
                    // parent space.
                    setSubTitleText(avatar.person.getAttributionTitle(broadcast.parentSpace))

                    // The invited badge appears only when the viewer is the creator and the item
                    // is a LiveAttendeeAvatar with isInvitee true; every other case assigns null
                    // explicitly, so a component that is bound again loses an earlier badge.
                    badge = if (broadcast.isCreator) {
                        val liveAvatar = data as? LiveAttendeeAvatar
                        if(liveAvatar?.isInvitee == true) {
                            BadgeModel.createInvitedBadge()
                        } else {
                            null
                        }
                    } else {
                        null
                    }

                    // The button is enabled for every avatar, but a click listener is set only
                    // when the item is a LiveAttendeeAvatar.
                    shouldShowMoreMenuButton = true
                    (data as? LiveAttendeeAvatar)?.let { attendee ->
                        setOnMoreMenuButtonClickListener { showParticipantMoreMenuDialog(attendee) }
                    }

                    markDirty()
                }
            }
        })

        participantAdapter.registerComponentBinder(object: ComponentBinder<ParticipantItem, DividerComponent> {
            override fun toString(): String = "Space Participant: Separator Binder"

            override fun canBind(data: ParticipantItem): Boolean = data is ParticipantSeparatorItem

            override fun createComponent(): DividerComponent
            {
                // The separator colour is fixed when the component is created; populateComponent
                // only sets margins.
                return DividerComponent.separator(ifDarkLight(MNColor.grey_6, MNColor.semantic_placeholder))
            }

            override fun populateComponent(
                component: DividerComponent,
                data: ParticipantItem)
            {
                component.withDefaultHorizontalMargins()
                component.withTopMarginRes(R.dimen.spacing_m)
                component.model.markDirty()
            }
        })


        // The list fills the parent's height, has swipe-to-refresh off and nested scrolling on,
        // and LinearLayoutManager lays its rows out vertically by default.
        addBodyComponent(RecyclerComponent(RecyclerModel().also {
            it.adapter = participantAdapter
            it.setMatchParentHeight()
            it.isSwipeToRefreshEnabled = false
            it.enableNestedScrolling = true
            it.layoutManager = LinearLayoutManager(context)
        }))
    }

    private fun showParticipantMoreMenuDialog(participant: LiveAttendeeAvatar)
    {
        val participantId = participant.person.id
        // Compares the participant's person id with the space's creatorId; for the creator the
        // dialog offers only View profile and Cancel.
        val isParticipantCreator = participantId == broadcast.liveSpace.creatorId

        SmallDialogBuilder()
            .apply {
                withCancelIfGutterEmpty(false)
                addAction(ActionWithTitle(R.string.action_view_profile).apply {
                    action = MNAction { showProfile(participant) }
                    style = LegacyButtonStyle.ACTION_LIVE
                })
                if (!isParticipantCreator) {
                    val participantIsInvitee = participant.isInvitee
                    // This attendee test compares participant.id, not person.id, with
                    // broadcast.attendeeId.
                    val participantIsAttendee = participant.id == broadcast.attendeeId
                    // Only the first matching branch adds actions. For example, when the creator
                    // opens an invitee who is also a host, Accept and Remove appear and the host
                    // action does not; the last two branches apply when the participant's id
                    // equals the broadcast's attendeeId.
                    when {
                        broadcast.isCreator && participantIsInvitee -> {
                            addAction(ActionWithTitle(R.string.accept).apply {
                                action = MNAction { acceptInvite(participant) }
                                style = LegacyButtonStyle.ACTION_LIVE
                            })
                            addAction(ActionWithTitle(R.string.remove_participant).apply {
                                action = MNAction { removeParticipant(participant) }
                                style = LegacyButtonStyle.ACTION_LIVE
                            })
                        }
                        broadcast.isCreator && participant.isHost -> {
                            addAction(ActionWithTitle(R.string.action_remove_from_usermods).apply {
                                action = MNAction { removeFromUserMods(participant) }
                                style = LegacyButtonStyle.ACTION_LIVE
                            })
                        }
                        broadcast.isCreator && participant.invitable -> {
                            addAction(ActionWithTitle(R.string.invite).apply {
                                action = MNAction { invite(participant) }
                                style = LegacyButtonStyle.ACTION_LIVE
                            })
                        }
                        participantIsAttendee && participantIsInvitee -> {
                            addAction(ActionWithTitle(R.string.live_space_remove_invite).apply {
                                action = MNAction { removeFromMiniRoom(participant) }
                                style = LegacyButtonStyle.ACTION_LIVE
                            })
                        }
                        participantIsAttendee && participant.isHost -> {
                            addAction(ActionWithTitle(R.string.live_space_remove_host).apply {
                                action = MNAction { removeFromHostsOfMiniRoom(participant) }
                                style = LegacyButtonStyle.ACTION_LIVE
                            })
                        }
                    }
                }
                addAction(ActionWithTitle(R.string.cancel).apply {
                    style = LegacyButtonStyle.ACTION_SINGLE_SECONDARY
                })
            }
            .show()
    }

    private fun showProfile(participant: LiveAttendeeAvatar)
    {
        // Opens the profile screen by the person's id, not by the attendee id.
        ProfileFragment.createForUser(participant.person.id).show()
    }

    private fun invite(participant: LiveAttendeeAvatar)
    {
    }

    private fun acceptInvite(participant: LiveAttendeeAvatar)
    {
    }

    private fun removeParticipant(participant: LiveAttendeeAvatar)
    {
    }

    private fun removeFromUserMods(participant: LiveAttendeeAvatar)
    {
    }

    private fun removeFromMiniRoom(participant: LiveAttendeeAvatar)
    {
    }

    private fun removeFromHostsOfMiniRoom(participant: LiveAttendeeAvatar)
    {
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        // Subscribes to the event bus tied to the view's lifecycle from CREATED on; each event
        // goes to the block given here.
        eventBus.subscribe().collectOnLifecycle(Lifecycle.State.CREATED) { }
    }

    /** Collects this flow while the view is at least [state]; collecting ends with the view. */
    private fun <T> Flow<T>.collectOnLifecycle(state: Lifecycle.State, block: suspend (T) -> Unit) {
        // Uses the view's lifecycle owner rather than the fragment's, so collection ends when the
        // view is destroyed even while the fragment lives on; calling this outside the view's
        // lifetime makes viewLifecycleOwner throw.
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            // repeatOnLifecycle cancels collect when the lifecycle falls below state and starts it
            // again on return, so the flow is subscribed afresh each time; the launched coroutine
            // ends only when the owner is destroyed.
            owner.repeatOnLifecycle(state) { collect { block(it) } }
        }
    }
}
