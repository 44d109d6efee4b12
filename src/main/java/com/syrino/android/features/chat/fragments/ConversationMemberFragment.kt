package com.syrino.android.features.chat.fragments

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import app.billing.ActionDispatcher
import app.callbacks2.DispatchingConsumer
import app.handlers.ConversationBodyContent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.components.SelectableMemberModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * The members of a conversation, and the picking of members to add: the picked ones show in the
 * avatar bar over the list, which hides while a search term is typed.
 */
class ConversationMemberFragment : FullComponentFragment()
{
    /** The members offered for picking, filtered by [searchTerm]. */
    class ChatStartMembers
    {
        val members: MutableList<PersonThinData> = mutableListOf()

        var searchTerm: String = ""

        val filtered: List<PersonThinData>
            get() = members.filter { searchTerm.isBlank() || it.fullName.contains(searchTerm.trim(), ignoreCase = true) }
    }

    val conversationId: Long by lazy { getArgumentSafe(ARG_CONVERSATION_ID, -1L) }
    val initialTab: Int by lazy { getArgumentSafe(ARG_INITIAL_TAB, 0) }
    val memberCount: Int by lazy { getArgumentSafe(ARG_MEMBER_COUNT, 0) }

    val chatStartMembers = ChatStartMembers()

    /** The picked members, in the order picked. */
    val selectedMembers: MutableList<PersonThinData> = mutableListOf()

    /** The rows of the members to pick; drawn again when a pick changes (e.g. from the avatar bar). */
    val adapter = LegacyComponentAdapter()

    /** The picked members' avatars over the list; a tap on one drops it (dispatcher 19). */
    val avatarBarComponent = AvatarBarComponent(AvatarBarModel().apply { onAvatarClick = ActionDispatcher(this@ConversationMemberFragment, 19) })

    val avatarBar: AvatarBarComponent
        get() = avatarBarComponent

    fun handleSelectAction(member: PersonThinData)
    {
        if (selectedMembers.none { it.id == member.id }) selectedMembers.add(member)
        renderAvatarBar()
    }

    fun handleDeselectAction(member: PersonThinData)
    {
        selectedMembers.removeAll { it.id == member.id }
        renderAvatarBar()
    }

    /** Picks [member], or drops them when already picked. */
    fun toggleMember(member: PersonThinData)
    {
        if (selectedMembers.any { it.id == member.id }) handleDeselectAction(member) else handleSelectAction(member)
    }

    /** Opens the conversation of [data] (the one the server has for the picked members). */
    suspend fun openConversation(data: ConversationData)
    {
        Conversations.storeConversations(data)
        val conversation = Conversations.findConversationById(data.id) ?: Conversation(data)
        MBApplication.navigationBus.send(NavigateToChat(conversation))
    }

    override fun onSetupComponents()
    {
        addHeaderComponent(avatarBarComponent)
        // A row picks or drops its member (consumer 21, which redraws the rows).
        adapter.registerComponentBinder(object : ComponentBinder<SelectableMemberModel, MenuItemComponent> {
            override fun canBind(data: SelectableMemberModel): Boolean = true

            override fun createComponent(): MenuItemComponent = MenuItemComponent(MenuItemModel())

            override fun populateComponent(component: MenuItemComponent, data: SelectableMemberModel)
            {
                data.isSelected = selectedMembers.any { it.id == data.memberData.id }
                component.model.apply {
                    title = data.memberData.fullName
                    isSelected = data.isSelected
                    onClickHandler = MNConsumer { DispatchingConsumer(data, this@ConversationMemberFragment, 21, adapter).accept(data) }
                    markDirty()
                }
            }
        })
        addBodyComponent(RecyclerComponent(RecyclerModel().also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(requireContext())
        }))
        addFooterComponent(LegacyButtonComponent(LegacyButtonModel().setTitle(R.string.start_chat).setOnClickHandler { startConversation() }))
        // The conversation's members come picked; the network's members are offered.
        Conversations.findConversationById(conversationId)?.data?.users.orEmpty().filter { it.id != User.current().id }.forEach { handleSelectAction(it) }
        NetworkPresenter.getSpaceAllMembers(this, Network.current().id, 1, 100, MemberQueryOptions.create(null), null, null, MNConsumer { list ->
            chatStartMembers.members.apply { clear(); addAll(list.items.filter { it.id != User.current().id }) }
            adapter.setItems(chatStartMembers.filtered.map { SelectableMemberModel(it) })
        }, MNConsumer { DialogUtil.showError(it) })
        renderAvatarBar()
    }

    /**
     * Opens the chat of the picked members (case 22): with one, the private chat that the first
     * message starts; with several, the conversation the server makes for them.
     */
    private fun startConversation()
    {
        if (selectedMembers.isEmpty()) return
        val open = ConversationBodyContent(this, selectedMembers.map { Avatar.createForPerson(it) }.toMutableList(), 22)
        if (selectedMembers.size == 1) open.accept(ConversationData())
        else NetworkPresenter.createConversation(this, Network.current().id, selectedMembers.map { it.id }, open, MNConsumer { DialogUtil.showError(it) })
    }

    private fun renderAvatarBar()
    {
        if (view == null) return
        avatarBarComponent.model.setAvatars(selectedMembers.map { Avatar.createForPerson(it) })
        avatarBarComponent.model.toggleGone(selectedMembers.isEmpty())
    }

    companion object
    {
        private const val ARG_CONVERSATION_ID = "conversation_id"
        private const val ARG_INITIAL_TAB = "initial_tab"
        private const val ARG_MEMBER_COUNT = "member_count"

        @JvmStatic
        @JvmOverloads
        fun create(conversationId: Long, initialTab: Int = 0, memberCount: Int = 0): ConversationMemberFragment =
            ConversationMemberFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putLong(ARG_CONVERSATION_ID, conversationId)
                    putInt(ARG_INITIAL_TAB, initialTab)
                    putInt(ARG_MEMBER_COUNT, memberCount)
                }
            }
    }
}
