package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.fragments.component.FullComponentFragment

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

    /** The picked members' avatars over the list. */
    val avatarBarComponent = ContainerComponent(ContainerModel())

    val avatarBar: ContainerComponent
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
        renderAvatarBar()
    }

    private fun renderAvatarBar()
    {
        if (view == null) return
        avatarBarComponent.clearChildren()
        selectedMembers.forEach { member ->
            avatarBarComponent.addChild(MenuItemComponent(MenuItemModel().apply {
                title = member.fullName
                leftAvatar = member.avatarUrl.takeIf { it.isNotBlank() }
            }))
        }
        avatarBarComponent.model.toggleGone(selectedMembers.isEmpty())
        avatarBarComponent.renderAndPopulate()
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
