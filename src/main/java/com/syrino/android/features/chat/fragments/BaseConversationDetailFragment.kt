package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import app.handlers.ConversationBodyContent
import com.syrino.android.R
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateListOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.features.chat.model.BaseConversationDetailModel
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.models.strings.MNString
import kotlinx.coroutines.launch
import com.syrino.android.features.chat.component.ComposerBarDisabledComponent
import com.syrino.android.features.chat.component.ComposerBarDisabledModel
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.component.detail.ChatTypingComponent
import com.syrino.android.features.chat.component.detail.ChatTypingModel
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chat.compose.MessagesListRenderer
import app.chat.compose.PreviousPageLoaderRenderer
import app.chat.compose.ThreadHeaderRenderer
import com.syrino.android.features.chat.compose.models.ChatConversationModel
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel
import com.syrino.android.features.chat.compose.ChatConversationStarterComponent
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import android.view.inputmethod.EditorInfo
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ComposeView
import com.syrino.android.ui.components.GenericComposeComponentAdapter
import com.syrino.android.app.theme.MNTheme
import app.callbacks3.ConversationConsumer
import app.ui.lambdas3.SwitchLambda
import com.syrino.android.app.realtime.RealtimeEvent
import com.syrino.android.app.realtime.RealtimeSession
import com.syrino.android.features.reactions.realtime.ReactionEvent
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.features.reactions.data.getCurrentUserReactions
import com.syrino.android.features.reactions.services.ReactionsServiceImpl
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.features.chat.ConversationDetailFragmentInterface
import com.syrino.android.utils.sendNavigationCommand

/**
 * Base of the chat screens of one conversation (a private chat or a thread): the conversation
 * from the screen's arguments, its view model, and where a picked GIF goes.
 */
abstract class BaseConversationDetailFragment : FullComponentFragment(), ConversationDetailFragmentInterface
{
    val conversation: Conversation by lazy { getArgumentSafe(ARG_CONVERSATION, Conversation.empty()) }

    /** The conversation on screen, which navigation to it finds instead of opening it again. */
    override val conversationId: Long
        get() = conversation.id

    override fun externalRefresh() = refresh(null, null)

    /** Whether the composer takes the focus when the screen opens. */
    val inputFocused: Boolean by lazy { ConversationDetailSupplier(this, 1)() as Boolean }

    val viewModel: BaseConversationDetailModel by viewModels { ConversationDetailSupplier(this, 0)() as ViewModelProvider.Factory }

    /** Where the member writes their message (read as a field by the screen's Java actions). */
    @JvmField
    val composerBar: ComposerBarComponent = ComposerBarComponent(ComposerBarModel())

    val composer: ComposerBarComponent
        get() = composerBar

    /**
     * The title bar of a chat shown as its own screen (the private chat and thread screens attach it): back, the
     * chat's name and its more menu (the first commit's ConversationBodyContent 19, whose choices go to 18).
     */
    val titleComponent: TitleComponent by lazy {
        TitleComponent(TitleModel.createFor(this).setPrimaryRightIcon(R.drawable.ic_more_vert, MNConsumer {
            ConversationBodyContent(this, ConversationBodyContent(this, titleComponent, 18), 19).accept(it)
        }))
    }

    /** Over the messages while the conversation has none yet: who it is with. */
    @JvmField
    val headerComponent: TextComponent = TextComponent(TextModel())

    /** Work waiting for the first messages to load; run by [onMessagesLoaded]. */
    private val afterLoad = ArrayList<MNAction>()

    /** True once the first page of messages is in. */
    var isLoaded: Boolean = false
        private set

    /** Runs [action] once the first messages are loaded (at once when they are). */
    fun runAfterLoad(action: MNAction)
    {
        if (isLoaded) action.run() else afterLoad.add(action)
    }

    /** The first messages came in: the work waiting for them runs. */
    fun onMessagesLoaded()
    {
        isLoaded = true
        val waiting = afterLoad.toList()
        afterLoad.clear()
        waiting.forEach { it.run() }
    }

    /** What the message list draws besides the messages (milestones, reactions enabled, the user's reactions). */
    val chatModel: ChatConversationModel = ChatConversationModel()

    /** The message list (Compose, in the app theme), drawn from [messageItems] with [listState]. */
    val messagesComponent: GenericComposeComponentAdapter by lazy {
        GenericComposeComponentAdapter().setRender { MNTheme { MessagesList() } }
    }

    /** The message list takes the body's height and scrolls itself. */
    override fun canBodyScroll(): Boolean = false

    /** The body is the message list; the typing line and the composer sit under it. */
    override fun onSetupContainer()
    {
        super.onSetupContainer()
        if (!conversation.isThread && !conversation.isEmpty && Conversations.findConversationById(conversation.id) == null)
        {
            Conversations.registerConversation(conversation)
        }
        // A view made again (a space's chat page after a thread) composes the kept list anew, in a new host that takes
        // the new view's lifecycle (the old host holds the lifecycle of the view that went, which is destroyed).
        if (messagesComponent.hasRootView()) (messagesComponent.rootView as ComposeView).run { disposeComposition(); removeAllViews() }
        addBodyComponent(messagesComponent)
        // The badge shown when a message comes in below the ones in view says so; a tap scrolls to the newest (action 0).
        setFloatingBadgeTitle(R.string.chat_toast_new_message)
        setFloatingBadgeIcon(R.drawable.ic_chevron_down)
        setFloatingBadgeClickListener(BaseConversationDetailAction(this, 0))
        // The composer's attach button picks a file (consumer 0, its result through ActivityResultConsumer 0), which the bar uploads into the draft.
        composerBar.model.onAttachmentClicked = ConversationDetailConsumer(this, 0)
        addFooterComponent(typingComponent, composerBar)
        conversation.addTypingListener(typingListener)
        conversation.addMessageListener(messageListener)
        realtimeEvents.forEach { RealtimeSession.addEvent(it) }
        // Writing in the composer tells the other members the user is typing (consumer 1).
        composerBar.model.onTypingChanged = ConversationDetailConsumer(this, 1)
        // The keyboard's send key commits the composer (event consumer 1).
        composerBar.binding.inputField.imeOptions = EditorInfo.IME_ACTION_SEND
        composerBar.binding.inputField.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEND).also { if (it) ConversationEventConsumer(this, 1).accept(composerBar.model) }
        }
    }

    /** Typing events of the conversation go to the typing line (event consumer 3). */
    private val typingListener = ConversationEventConsumer(this, 3)

    /** New messages of the conversation join the list (event consumer 2). */
    private val messageListener = ConversationEventConsumer(this, 2)

    /**
     * The conversation's realtime events while it is shown: another member's new message comes in
     * whole (ConversationConsumer 5), a message's reactions through SwitchLambda 18, a message taken
     * back (2; in a thread, a reply to its message), a reply with the message it answers (3; in the open thread of that message, 5), and a member
     * typing (4, from the presence channel).
     */
    private val realtimeEvents: List<RealtimeEvent> = listOf(
        object : RealtimeEvent()
        {
            override fun getEvents(): Array<String> = arrayOf(RealtimeSession.CHAT_MESSAGE_CREATED)

            override fun parseAndProcess(eventName: String, json: String)
            {
                val message = JsonConverter.deserializeInto(json, ChatMessageData::class.java) ?: return
                if (!conversation.isThread && message.conversationId == conversation.id) ConversationConsumer(conversation, 5).accept(ChatMessagePayload(true, message))
            }
        },
        object : RealtimeEvent()
        {
            override fun getEvents(): Array<String> =
                arrayOf(RealtimeSession.CHAT_MESSAGE_DELETED, RealtimeSession.CHAT_MESSAGE_REPLIED, Conversation.TYPING_CLIENT_EVENT)

            override fun parseAndProcess(eventName: String, json: String)
            {
                when (eventName)
                {
                    Conversation.TYPING_CLIENT_EVENT -> ConversationConsumer(conversation, 4).accept(JsonConverter.deserializeInto(json, TypingEventData::class.java) ?: return)
                    RealtimeSession.CHAT_MESSAGE_DELETED -> JsonConverter.deserializeInto(json, ChatRemovedData::class.java)
                        ?.takeIf { it.conversationId == conversation.messagesConversationId && (!conversation.isThread || it.parentId == conversation.messageId) }?.let { ConversationConsumer(conversation, 2).accept(it) } ?: return
                    else -> JsonConverter.deserializeInto(json, ChatMessageReplyData::class.java)?.let {
                        if (!conversation.isThread && it.reply.conversationId == conversation.id) ConversationConsumer(conversation, 3).accept(it)
                        // An open thread takes a reply to its message as a new message of its own (5: followed at its end, else the badge).
                        else if (conversation.isThread && it.reply.parentId == conversation.messageId && it.reply.conversationId == conversation.messagesConversationId)
                            ConversationConsumer(conversation, 5).accept(ChatMessagePayload(true, it.reply))
                        else return
                    } ?: return
                }
                refreshMessageItems()
            }
        },
        ReactionEvent { update ->
            if (update.targetableType == TargetableType.CHAT && conversation.messages.any { it.id == update.targetableId })
            {
                SwitchLambda(conversation, 18)(update)
                // The message as it is now takes the old one's place, so its row is drawn again.
                update.chat?.let { Conversation.handleChatMessage(conversation, ChatMessagePayload(false, it)) }
                refreshMessageItems()
            }
        },
    )

    override fun onDestroyView()
    {
        realtimeEvents.forEach { RealtimeSession.removeEvent(it) }
        conversation.removeTypingListener(typingListener)
        conversation.removeMessageListener(messageListener)
        super.onDestroyView()
    }

    @Composable
    private fun MessagesList()
    {
        val threadId = if (conversation.isThread) conversation.messageId ?: -1L else -1L
        // The new-message badge goes once the list reaches the newest message (supplier 3).
        LaunchedEffect(listState) {
            snapshotFlow { ConversationDetailSupplier(this@BaseConversationDetailFragment, 3)() as Boolean }.collect { if (it) setShouldShowFloatingBadge(false) }
        }
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
            PreviousPageLoaderRenderer(conversation, false)(this) { loadOlderMessages() }
            if (isLoaded && messageItems.isEmpty() && !conversation.isThread && !conversation.isNew)
            {
                // An empty chat suggests a first message; choosing it makes it the composer's draft (invoker 1).
                item(key = "conversation_starter") {
                    ChatConversationStarterComponent(remember(conversation) {
                        ChatConversationStarterModel(conversation, onUseStarter = ConversationDetailInvoker(this@BaseConversationDetailFragment, 1))
                    })
                }
            }
            // A tap on a sender line opens the sender's profile (invoker 0).
            val onUserClick = ConversationDetailInvoker(this@BaseConversationDetailFragment, 0)
            ThreadHeaderRenderer(conversation.isThread, conversation, ::replyTo, ::editMessage, ::deleteMessage, ::reactTo, chatModel, threadId, onUserClick)(this)
            // A tap on a message (or its replies line) opens its thread (the invoker's default branch).
            val onMessageClick = { message: ChatMessageData -> ConversationDetailInvoker(this@BaseConversationDetailFragment, 4)(conversation.threadOf(message)) }
            MessagesListRenderer(messageItems, onMessageClick, ::editMessage, ::deleteMessage, !conversation.isThread, conversation,
                true, ::reactTo, { refreshMessageItems() }, chatModel, threadId, onUserClick)(this)
        }
    }

    /** How many rows the list shows above the first message (the older-messages loader, a thread's header). */
    private fun listOffset(): Int =
        (if (conversation.previousPageLoadStrategy.hasMore) 1 else 0) + (if (conversation.isThread) 1 else 0)

    /** Lists the loaded messages again, with the user's reactions on them. */
    fun refreshMessageItems()
    {
        messageItems.clear()
        messageItems.addAll(conversation.messages)
        chatModel.refreshCurrentUserReactions(conversation.messages.map { it.id })
    }

    /** Loads the page of older messages and lists them. */
    private fun loadOlderMessages()
    {
        // A conversation the server has not made yet has no messages to read.
        if (conversation.messagesConversationId < 0) return
        // Nothing loaded yet: buildList fetches the first page (a thread the server keeps in its conversation, which it leaves, loads it here).
        if (conversation.messages.isEmpty() && !conversation.isNew) return
        coroutineScope?.launch {
            val first = conversation.messages.isEmpty()
            val above = listOffset()
            conversation.fetchPrevious()
            // The message at the list's scroll position and its offset; at the top (the loader's row, a thread's header,
            // which the list would keep in place) the first message in view.
            val row = listState.firstVisibleItemIndex
            val kept = if (row < above) listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key is Long }?.let { it.key to -it.offset }
                else messageItems.getOrNull(row - above)?.let { it.id to listState.firstVisibleItemScrollOffset }
            refreshMessageItems()
            // A thread's first replies, read here, show at its newest (action 0); an older page goes in above the rows in view.
            if (first) BaseConversationDetailAction(this@BaseConversationDetailFragment, 0).run()
            else if (kept != null) listState.requestScrollToItem(conversation.messages.indexOfFirst { it.id == kept.first } + listOffset(), kept.second)
        }
    }

    /** Opens the thread of [message] to answer it (a thread's header answers in the thread already shown). */
    private fun replyTo(message: ChatMessageData)
    {
        NavigateToChat(conversation.threadOf(message), inputFocused = true).sendNavigationCommand()
    }

    /** Reacts to [message] with an emoji picked in the picker. */
    private fun reactTo(message: ChatMessageData)
    {
        addReaction(conversation.threadOf(message), "")
    }

    /** Takes back the user's [message]. */
    private fun deleteMessage(message: ChatMessageData)
    {
        conversation.deleteMessage(message, MNAction { refreshMessageItems() })
    }

    /**
     * Edits the user's [message]: it is taken back and its text comes into the composer, to be
     * corrected and sent again.
     */
    private fun editMessage(message: ChatMessageData)
    {
        conversation.deleteMessage(message, MNAction {
            refreshMessageItems()
            composerBar.model.insertIntoContentAndNotify(message.text)
        })
    }

    /** The screen's title is the conversation's name (the other member's [username] when it has none). */
    fun updateTitle()
    {
        val title = conversation.data.name.ifBlank { username }
        activity?.title = title
        titleComponent.model.setTitle(title).markDirty()
        headerComponent.model.setText(MNString.fromString(title)).markDirty()
    }

    /** The name of the member this chat is with, once fetched; shown as the title of a chat without a name. */
    var username: String = ""
        set(value)
        {
            field = value
            if (conversation.data.name.isBlank() && view != null) updateTitle()
        }

    /** The composer, showing the conversation's draft (so a cleared draft shows empty). */
    val composerComponent: ComposerBarComponent
        get() = composerBar.also { it.model.draft = conversation.draft }

    /** Above the messages of a conversation not started yet: who it is with (the [headerComponent]). */
    val bodyComponent: TextComponent
        get() = headerComponent

    /** The members of the conversation, with more loaded as the bar scrolls. */
    val avatarBarComponent: AvatarBarComponent = AvatarBarComponent(AvatarBarModel())

    /** Who is typing in the conversation; gone while nobody is. */
    val typingComponent: ChatTypingComponent = ChatTypingComponent(ChatTypingModel().apply { toggleGone(true) })

    /** Where the screen's own coroutines run; null while it has no view. */
    val coroutineScope: CoroutineScope?
        get() = if (view != null) viewLifecycleOwner.lifecycleScope else null

    /** Scrolls the messages to item [position]. */
    suspend fun scrollListToPosition(position: Int, animate: Boolean)
    {
        if (position < 0) return
        if (animate) listState.animateScrollToItem(position) else listState.scrollToItem(position)
    }

    /**
     * Sends the composer's text as typed (a chat message is plain text; the draft holds it as HTML for
     * posts and comments) in the conversation, with the file uploaded into the draft (a thread's
     * message answers the message the thread hangs from); [onSent] runs once the server took it, an
     * error is shown otherwise.
     */
    fun commitComposerMessage(onSent: MNAction)
    {
        val text = composerBar.binding.inputField.text?.toString()?.trim().orEmpty()
        val asset = composerBar.model.draft.asset
        if (text.isEmpty() && asset.isEmpty())
        {
            composerBar.model.markIdle()
            return
        }
        if (conversation.isNew && !conversation.isThread)
        {
            // The first message of a conversation not started yet: the server makes it (its record
            // replaces the partial one, MultiActionConsumer 16), then the message goes in it.
            val others = conversation.data.users.map { it.id }.filter { it != User.current().id }
            NetworkPresenter.createConversation(this, Network.current().id, others,
                MultiActionConsumer(conversation, MNConsumer<Conversation> { created ->
                    Conversations.registerConversation(created)
                    commitComposerMessage(onSent)
                }, 16),
                MNConsumer { error ->
                    composerBar.model.markIdle()
                    DialogUtil.showError(error)
                })
            return
        }
        val parentId = if (conversation.isThread) conversation.messageId else null
        NetworkPresenter.sendConversationMessage(this, conversation.messagesConversationId, text, parentId,
            MNConsumer { message ->
                Conversation.handleChatMessage(conversation, ChatMessagePayload(true, message))
                conversation.clearDraft()
                composerBar.model.markIdle()
                refreshMessageItems()
                onSent.run()
            },
            MNConsumer { error ->
                composerBar.model.markIdle()
                DialogUtil.showError(error)
            }, asset.id.takeIf { it >= 0 })
    }

    /**
     * A message of the conversation came in (realtime): it joins the list, its sender stops
     * typing, and the list follows it when the newest message was in view (else a badge offers it).
     */
    fun onMessage(payload: ChatMessagePayload)
    {
        val wasAtEnd = bottomFirstVisibleItemIndex() >= lastItemIndex()
        Conversation.handleChatMessage(conversation, payload)
        typingComponent.model.apply {
            removeTypingUser(payload.message.user.id)
            toggleGone(!anyUsersTyping)
        }.markDirty()
        refreshMessageItems()
        val mine = User.hasCurrent() && payload.message.user.id == User.current().id
        if (wasAtEnd || mine) scrollListToEnd(true)
        else if (payload.isNewMessage && isFloatingBadgeEnabled) setShouldShowFloatingBadge(true)
    }

    /** Fetches the conversation again and lists its messages anew; [onDone] runs after, [onError] on failure. */
    fun refresh(onDone: MNAction?, onError: MNConsumer<CommandError>?)
    {
        NetworkPresenter.getConversation(this, conversation.id,
            MNConsumer { data ->
                conversation.applyConversationData(data)
                coroutineScope?.launch { buildList() }
                onDone?.run()
            },
            onError)
    }

    /** A message was tapped: its thread opens. */
    fun onChatMessageClickHandler(thread: Conversation)
    {
        ThreadConversationDetailFragment.show(thread, false)
    }

    /** A message was long-pressed: the emoji picker opens to react to it. */
    fun onChatMessageLongClickHandler(thread: Conversation)
    {
        addReaction(thread, "")
    }

    /**
     * Reacts with [selectedEmoji] to the message of [thread] (taking it back when the user had
     * reacted so); a blank emoji opens the picker to choose one first.
     */
    fun addReaction(thread: Conversation, selectedEmoji: String)
    {
        if (selectedEmoji.isBlank())
        {
            EmojiPickerDialog { picked -> addReaction(thread, picked) }.show()
            return
        }
        val owner = Conversations.findConversationById(thread.rootConversationId) ?: conversation
        owner.updateMessageReaction(thread.messageData.id, selectedEmoji)
        refreshMessageItems()
    }

    /** Where the list of the messages is scrolled; the conversation's body draws its list with it. */
    val listState: LazyListState = LazyListState()

    /** The messages the conversation's body draws, oldest first; made again by [buildList]. */
    val messageItems = mutableStateListOf<ChatMessageData>()

    /** Whether a "new messages" badge may float over the list when messages come in below the visible ones. */
    var isFloatingBadgeEnabled: Boolean = true

    /** Index of the lowest item in view, -1 while the list shows none. */
    fun bottomFirstVisibleItemIndex(): Int = listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1

    /** Index of the list's last item (the newest message), -1 while it has none. */
    fun lastItemIndex(): Int = listState.layoutInfo.totalItemsCount - 1

    /**
     * Loads the newest messages when none are in yet (a screen made anew, such as a chat or thread opened
     * again, drops those loaded before: they may be stale), lists them again and runs the work that waited for them.
     */
    suspend fun buildList()
    {
        if (!isLoaded) conversation.clearMessages()
        if (conversation.messages.isEmpty() && !conversation.isNew && (!conversation.isEmpty || conversation.isThread)) conversation.nextPageLoadStrategy.fetchMore()
        // The user's own reactions to the messages (earlier sessions' too), which the reaction bars mark as theirs (consumer 6 keeps them).
        if (!conversation.isNew) ReactionsServiceImpl().getCurrentUserReactions(TargetableType.CHAT.value, conversation.messagesConversationId)
            .onSuccess { ConversationConsumer(conversation, 6).accept(it) }
        refreshMessageItems()
        if (!isLoaded)
        {
            onMessagesLoaded()
            // The member has seen the conversation's messages: it is marked read (as the view list does once its first page is in).
            if (isResumed && !conversation.isNew) conversation.markRead(this)
            // A screen opened at a message scrolls to it once the first messages are in, else to the newest (action 0).
            val target = conversation.goToMessageData.messageId
            val index = if (target == null) -1 else conversation.messages.indexOfFirst { it.id == target }
            if (index >= 0) view?.post(ConversationLaunchRunnable(this, false, index + listOffset())) else BaseConversationDetailAction(this, 0).run()
        }
    }

    /** Once the screen is laid out, its messages are listed (action 1 posts [buildList]). */
    override fun onRender() = BaseConversationDetailAction(this, 1).run()

    /** Scrolls the messages to the newest one. */
    fun scrollListToEnd(animated: Boolean = true)
    {
        if (conversation.messages.isEmpty() || view == null) return
        // The animation runs on the frames of the UI dispatcher's clock (the lifecycle scope has none).
        viewLifecycleOwner.lifecycleScope.launch(AndroidUiDispatcher.Main) {
            // The newest message's row as the scroll starts: an older page may have come in above meanwhile.
            val row = conversation.messages.lastIndex + listOffset()
            if (animated) listState.animateScrollToItem(row) else listState.scrollToItem(row)
        }
    }

    /** The message went out: the composer empties and is ready for the next one. */
    open fun onMessageSent()
    {
        composerBar.model.draft = DraftComment()
        if (composerBar.hasRootView()) composerBar.binding.inputField.setText("")
        composerBar.model.markIdle()
        composerBar.model.markDirty()
        scrollListToEnd(true)
    }

    /** Shown instead of [composer] while messages can't be sent here. */
    val composerBarDisabled: ComposerBarDisabledComponent by lazy {
        ComposerBarDisabledComponent(ComposerBarDisabledModel(MNString.fromStringRes(R.string.s5_soc_private_chat_disabled)))
    }

    /** Gets the GIF picked in the picker this screen opened; null when none is awaited. */
    var gifSelectionConsumer: MNConsumer<Any?>? = null

    override fun onFragmentResult(requestId: String, result: java.io.Serializable?)
    {
        super.onFragmentResult(requestId, result)
        gifSelectionConsumer?.let { consumer ->
            gifSelectionConsumer = null
            consumer.accept(result)
        }
    }

    companion object
    {
        const val ARG_CONVERSATION = "conversation"
        const val ARG_INPUT_FOCUSED = "input_focused"
    }
}
