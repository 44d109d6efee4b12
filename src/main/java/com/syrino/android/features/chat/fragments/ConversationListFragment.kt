package com.syrino.android.features.chat.fragments

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import app.callbacks3.ResultCallbackAction
import app.handlers.ConversationBodyContent
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.chat.component.start.StartNewChatModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.launch

/**
 * The member's conversations, one row each with its unread count; rows can be picked in
 * selection mode (to archive or mute several at once), and the search bar filters them by name.
 */
class ConversationListFragment : FullComponentFragment()
{
    val searchBarComponent = SearchBarComponent(SearchBarModel())

    private val listComponent = ContainerComponent(ContainerModel())
    /** The row of each conversation shown, by conversation id. */
    internal val rows = linkedMapOf<Long, MenuItemComponent>()

    /** The conversations listed, in the order shown. */
    var conversations: List<Conversation> = emptyList()
        private set

    var isSelectionMode: Boolean = false
        private set

    val selectedConversationIds: MutableSet<Long> = linkedSetOf()

    /** Turns selection mode on or off; turning it off drops the selection. */
    fun setSelectionMode(enabled: Boolean)
    {
        isSelectionMode = enabled
        if (!enabled) selectedConversationIds.clear()
        render()
    }

    fun showConversations(list: List<Conversation>)
    {
        conversations = list
        render()
    }

    override fun onSetupComponents()
    {
        searchBarComponent.model.apply {
            setSearchHint(R.string.text_search_participants)
            setOnNewSearchTermListener { render() }
        }
        addHeaderComponent(searchBarComponent)
        // The row over the list that starts a new chat: its members are picked first.
        addHeaderComponent(StartNewChatComponent(StartNewChatModel().setText(getString(R.string.start_new_chat))
            .setOnClickHandler(MNAction { ConversationMemberFragment.create(-1L).show() })))
        addBodyComponent(listComponent)
        render()
        // The member's conversations on the network, as the server has them now.
        NetworkPresenter.getConversations(this, Network.current().id, MNConsumer { list ->
            Conversations.storeConversations(*list.items.toTypedArray())
            showConversations(list.items.mapNotNull { Conversations.findConversationById(it.id) })
        }, MNConsumer { DialogUtil.showError(it) })
        lifecycleScope.launch {
            ConversationChanges.changes.collect { id ->
                val conversation = id?.let { changed -> conversations.firstOrNull { it.id == changed } }
                if (conversation != null) ConversationListCoroutine(conversation) else render()
            }
        }
    }

    internal fun render()
    {
        if (view == null) return
        val term = searchBarComponent.model.searchTerm.trim()
        rows.clear()
        listComponent.clearChildren()
        // An archived conversation has left the store: its row goes.
        conversations.filter { Conversations.findConversationById(it.id) != null }.filter { term.isEmpty() || rowTitle(it).contains(term, ignoreCase = true) }.forEach { conversation ->
            val row = MenuItemComponent(MenuItemModel().apply {
                title = rowTitle(conversation)
                rightCount = conversation.data.unreadCount
                isRightIconFaded = conversation.isMuted
                isSelected = conversation.id in selectedConversationIds
                dataTag = conversation
                onClickHandler = MNConsumer<MenuItemModel> { item ->
                    if (isSelectionMode) {
                        if (!selectedConversationIds.remove(conversation.id)) selectedConversationIds.add(conversation.id)
                        item.isSelected = conversation.id in selectedConversationIds
                        item.markDirty()
                    } else {
                        sendNavigationCommand(NavigateToChat(conversation))
                    }
                }
                // A long press offers the row's Archive and Mute, carried out by case 21.
                onLongClickHandler = MNConsumer {
                    val choice = ConversationBodyContent(conversation, this@ConversationListFragment, 21)
                    SmallDialogBuilder().addAction(ActionWithTitle(R.string.archive_chat, ResultCallbackAction(9, choice)))
                        .addAction(ActionWithTitle(if (conversation.isMuted) R.string.unmute_chat else R.string.mute_chat, ResultCallbackAction(5, choice)))
                        .withCancelIfGutterEmpty(true).show()
                }
            })
            rows[conversation.id] = row
            listComponent.addChild(row)
        }
        listComponent.renderAndPopulate()
    }

    /** The bar over the list: its title and, out of selection mode, the search action. */
    @Composable
    fun ConversationsTopAppBar(onSearchClicked: () -> Unit)
    {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = stringResource(R.string.conversations_title),
                style = MNTheme.typography.heading3.style,
                color = MNTheme.colors.textPrimary,
                modifier = Modifier.weight(1f),
            )
            if (!isSelectionMode) {
                TextButton(onClick = onSearchClicked) { Text(text = stringResource(R.string.conversations_search)) }
            }
        }
    }

    companion object
    {
        /** Shows the search bar of [fragment] with [searchTerm], filtering its list. */
        @JvmStatic
        fun showMemberList(fragment: ConversationListFragment, searchTerm: String)
        {
            fragment.searchBarComponent.model.apply {
                this.searchTerm = searchTerm
                toggleVisible(true)
                markDirty()
            }
            fragment.render()
        }
    }

    /** A row's title: the conversation's name, or for a private one (which has none) the other member's. */
    fun rowTitle(conversation: Conversation): String =
        conversation.data.name.ifBlank { conversation.getPairedMember()?.fullName.orEmpty() }
}
