package com.syrino.android.features.chat.data

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.fragments.ConversationChanges
import com.syrino.android.features.chat.services.ChatMessagesServiceImpl
import com.syrino.android.features.chat.services.ConversationStarterServiceImpl
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCase
import com.syrino.android.features.chat.usecases.GetConversationStarterUseCaseImpl
import com.syrino.android.features.chat.usecases.GetMessagesUseCase
import com.syrino.android.features.chat.usecases.GetMessagesUseCaseImpl
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.data.models.User
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.features.reactions.data.CurrentUserReactionsResponse
import com.syrino.android.features.reactions.data.UserReactionsRepository
import com.syrino.android.features.reactions.helpers.processReactionUpdate
import timber.log.Timber
import com.syrino.android.app.models.spaces.NetworkImpl
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.presenters.utils.JsonConverter
import java.io.Serializable
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * One chat conversation: the latest server [data] for it, where it lives ([type]) and, for a
 * thread, the conversation it belongs to ([rootConversationId], its own id otherwise).
 */
class Conversation(
    data: ConversationData,
    val type: ConversationType = ConversationType.PRIVATE,
    rootConversationId: Long = -1
) : Serializable
{
    var data: ConversationData = data
        private set

    @get:JvmName("idValue")
    val id: Long
        get() = data.id

    fun getId(): Long = id

    /** True for the conversation of no data (nothing loaded, no members). */
    val isEmpty: Boolean
        get() = data.isEmpty()

    val rootConversationId: Long = if (rootConversationId >= 0) rootConversationId else data.id

    @get:JvmName("isThreadValue")
    val isThread: Boolean
        get() = type == ConversationType.CONVERSATION_THREAD

    fun isThread(): Boolean = isThread

    @get:JvmName("isMutedValue") @set:JvmName("setMutedValue")
    var isMuted: Boolean = false

    fun isMuted(): Boolean = isMuted

    /** For a thread, the message it hangs from; null for other conversations. */
    val messageId: Long?
        get() = data.messageId

    /** Where the conversation scrolls to when it opens. */
    var goToMessageData: GoToMessageData = GoToMessageData()

    /** A message to show ([messageId]) and the message it answers ([replyToId]). */
    data class GoToMessageData(val messageId: Long? = null, val replyToId: Long? = null) : Serializable

    /**
     * Replaces the stored data with a newer payload of the same conversation (a new one takes the
     * record the server made for it); payloads of other conversations are ignored.
     */
    fun applyConversationData(newData: ConversationData)
    {
        if (newData.id == id || isNew)
        {
            data = newData
        }
    }

    /** Fetches this conversation again and takes the new data; throws the [CommandError] when that fails. */
    suspend fun refresh()
    {
        val fresh = suspendCoroutine { continuation ->
            NetworkPresenter.getConversation(null, id,
                MNConsumer<ConversationData> { continuation.resume(it) },
                MNConsumer<CommandError> { continuation.resumeWithException(it) })
        }
        applyConversationData(fresh)
    }

    // Kind of conversation

    /** A private chat with one other member. */
    fun isSingleUser(): Boolean = type == ConversationType.PRIVATE && data.users.size <= 2 && data.memberCount <= 2

    /** A private chat of more than two members. */
    fun isGroupChat(): Boolean = type == ConversationType.PRIVATE && !isSingleUser()

    /** The chat of a whole space (every member of a flex or live space is in it). */
    fun isAllMemberChat(): Boolean = type == ConversationType.FLEX_SPACE || type == ConversationType.LIVE_SPACE

    /** For a thread, whether the conversation it hangs in is a private chat with one other member. */
    val isRootConversationSingleUser: Boolean
        get() = isThread && Conversations.findConversationById(rootConversationId)?.takeIf { it !== this }?.isSingleUser() == true

    /** A private chat (of two or more members). */
    val isPrivateChat: Boolean
        get() = type == ConversationType.PRIVATE

    /** The chat of a live space. */
    val isLiveSpaceChat: Boolean
        get() = type == ConversationType.LIVE_SPACE

    /** Messages of this conversation may start threads (not in the passing chat of a live space). */
    val areThreadsEnabled: Boolean
        get() = type != ConversationType.LIVE_SPACE

    /** How many members the conversation has, as the server counts them. */
    val memberCount: Int
        get() = data.memberCount

    /** A conversation the server has not made yet (nothing to reload). */
    val isNew: Boolean
        get() = data.id < 0

    /**
     * The name member [userId] shows under in this conversation: the name known from its members,
     * else from the conversation fetched again; "" when they are not a member.
     */
    suspend fun getPrivateDisplayName(userId: Long): String
    {
        data.users.firstOrNull { it.id == userId }?.let { return it.getFullName() }
        if (isNew) return ""
        runCatching { refresh() }.onFailure { Timber.w(it, "Conversation %d not refreshed", id) }
        return data.users.firstOrNull { it.id == userId }?.getFullName().orEmpty()
    }

    /**
     * Tells the other members (through the network's realtime presence channel) that the user
     * started typing; stopping is not sent, the others' indicators expire on their own.
     */
    fun signalTyping(isTyping: Boolean)
    {
        if (!isTyping || isNew || !User.hasCurrent()) return
        val channelName = (Network.current() as? NetworkImpl)?.data?.presenceChannelName?.takeIf { it.isNotBlank() } ?: return
        val channel = runCatching { Realtime.client().getPresenceChannel(channelName) }.getOrNull()
        if (channel == null || !channel.isSubscribed) return
        val event = TypingEventData().also { typing ->
            typing.conversationId = id
            typing.user = PersonThinData().also { person ->
                person.id = User.current().id
                person.firstName = User.current().firstName
                person.lastName = User.current().lastName
            }
        }
        runCatching { channel.trigger(TYPING_CLIENT_EVENT, JsonConverter.serialize(event)) }
            .onFailure { Timber.w(it, "Typing not signalled in conversation %d", id) }
    }

    /** The other member of a private chat with one other member; null otherwise. */
    fun getPairedMember(): PersonThinData?
    {
        if (!isSingleUser()) return null
        val me = if (User.hasCurrent()) User.current().id else -1L
        return data.users.firstOrNull { it.id != me }
    }

    /** The key of the draft being written in this conversation (the GIF picker attaches to it). */
    val draftRepositoryKey: String
        get() = "conversation:$rootConversationId:${messageId ?: 0}"

    // Private chat settings of the members

    /** Members of the conversation (by id) who turned private chat off. */
    private val privateChatDisabledUserIds = HashSet<Long>().apply {
        data.users.filterIsInstance<MemberData>().filter { !it.enabledFeatures.privateChat }.forEach { add(it.id) }
    }

    /** Member [userId] turned private chat on or off. */
    fun updatePrivateChatUserFlag(userId: Long, enabled: Boolean)
    {
        if (enabled) privateChatDisabledUserIds.remove(userId) else privateChatDisabledUserIds.add(userId)
        if (isThread) Conversations.findConversationById(rootConversationId)?.takeIf { it !== this }?.updatePrivateChatUserFlag(userId, enabled)
    }

    /**
     * True when the private chat this conversation belongs to (a thread's root conversation) has a
     * member other than the user with private chat off, so nothing can be sent in it.
     */
    fun isPrivateChatDisabledInRoot(): Boolean
    {
        val root = if (isThread) Conversations.findConversationById(rootConversationId)?.takeIf { it !== this } else null
        if (root != null) return root.isPrivateChatDisabledInRoot()
        if (type != ConversationType.PRIVATE && type != ConversationType.CONVERSATION_THREAD) return false
        val me = if (User.hasCurrent()) User.current().id else -1L
        return privateChatDisabledUserIds.any { it != me }
    }

    // Messages

    /** The loaded messages, oldest first, and how more are loaded; made again after deserialisation. */
    private class Paging(conversation: Conversation)
    {
        val messages = ArrayList<ChatMessageData>()
        val previous = PageLoadStrategy { conversation.fetchOlderMessages() }
        val next = PageLoadStrategy { conversation.fetchLatestMessages() }
    }

    @Transient
    private var paging: Paging? = null

    private fun paging(): Paging = paging ?: Paging(this).also { paging = it }

    /** How the messages and the suggested first message are fetched; the server's by default. */
    @Transient
    private var getMessages: GetMessagesUseCase? = null

    @Transient
    private var getConversationStarter: GetConversationStarterUseCase? = null

    private fun messagesUseCase(): GetMessagesUseCase =
        getMessages ?: GetMessagesUseCaseImpl(ChatMessagesServiceImpl()).also { getMessages = it }

    private fun starterUseCase(): GetConversationStarterUseCase =
        getConversationStarter ?: GetConversationStarterUseCaseImpl(ConversationStarterServiceImpl()).also { getConversationStarter = it }

    /** The loaded messages, oldest first. */
    val messages: List<ChatMessageData>
        get() = paging().messages

    /** Drops the loaded messages and where their paging stood: the next fetch reads the latest page again. */
    fun clearMessages()
    {
        paging = null
    }

    /** Loads older messages (the latest ones when none are loaded). */
    val previousPageLoadStrategy: PageLoadStrategy
        get() = paging().previous

    /** Loads messages newer than the last loaded one (the latest ones when none are loaded). */
    val nextPageLoadStrategy: PageLoadStrategy
        get() = paging().next

    /** The newest loaded message; an empty one when none is loaded. */
    val lastMessage: ChatMessageData
        get() = messages.lastOrNull() ?: ChatMessageData()

    /**
     * For a thread, the message it hangs from (from its root conversation when loaded there);
     * for other conversations, the newest loaded message.
     */
    val messageData: ChatMessageData
        get()
        {
            val parentId = messageId ?: return lastMessage
            parentMessage?.let { return it }
            return messages.firstOrNull { it.id == parentId }
                ?: Conversations.findConversationById(rootConversationId)?.takeIf { it !== this }?.messages?.firstOrNull { it.id == parentId }
                ?: ChatMessageData().also {
                    it.id = parentId
                    it.conversationId = rootConversationId
                }
        }

    /** Loads the page of messages before the oldest loaded one (the latest page when none is loaded). */
    private suspend fun fetchOlderMessages(): PageLoadResult = fetchPage(paging().messages.firstOrNull()?.id)

    /**
     * Loads the latest page while nothing is loaded; later messages arrive through the realtime
     * events ([onMessageCreated]), so there is nothing newer to page to after that.
     */
    private suspend fun fetchLatestMessages(): PageLoadResult =
        if (paging().messages.isEmpty()) fetchPage(null) else PageLoadResult.Success(0, true)

    /**
     * A page before message [beforeId] (pages come newest first); they go in front of the loaded ones, oldest first.
     * A page that adds nothing (a chat's page of replies only, one with no replies to a thread kept in its conversation)
     * is read past, page by page, until one adds messages or no page is left that may (for a thread, none older than its message).
     */
    private suspend fun fetchPage(beforeId: Long?): PageLoadResult
    {
        val loaded = paging().messages
        val deferred = CompletableDeferred<PageLoadResult>()
        val inRoot = messagesConversationId != id
        var readOn: Long? = null
        messagesUseCase().invoke(messagesConversationId, beforeId,
            MNConsumer<ListData<ChatMessageData>> { page ->
                // A thread kept in its conversation takes only the replies to its message; a
                // conversation, only the messages that answer no other (replies show in their threads).
                val items = if (inRoot) page.items.filter { it.parentId == messageId } else page.items.filter { isThread || !it.isReply() }
                val fresh = items.filter { item -> loaded.none { it.id == item.id } }.sortedBy { it.id }
                loaded.addAll(0, fresh)
                val oldest = page.items.minOfOrNull { it.id } ?: -1L
                if (fresh.isEmpty() && page.hasMoreItems() && oldest > (messageId ?: -1L)) readOn = oldest
                deferred.complete(PageLoadResult.Success(page.items.size, !page.hasMoreItems()))
            },
            MNConsumer<CommandError> { error -> deferred.complete(PageLoadResult.Error(error)) })
        val result = deferred.await()
        return readOn?.let { fetchPage(it) } ?: result
    }

    /**
     * Where the messages are read and sent: a thread the server keeps as replies in the
     * conversation it hangs in (no id of its own) uses that conversation.
     */
    val messagesConversationId: Long
        get() = if (isThread && data.id < 0) rootConversationId else id

    /** The threads of the loaded messages by message id, so each message keeps one thread object. */
    @Transient
    private var threads: MutableMap<Long, Conversation>? = null

    /** The thread hanging from [message] (the rows of the message lists stand for their threads), in the conversation holding the message. */
    fun threadOf(message: ChatMessageData): Conversation
    {
        val map = threads ?: HashMap<Long, Conversation>().also { threads = it }
        return map.getOrPut(message.id) {
            Conversation(ConversationData().also { it.messageId = message.id }, ConversationType.CONVERSATION_THREAD, messagesConversationId)
        }.also { it.parentMessage = message }
    }

    /** The loaded message at [position], as its thread. */
    fun getItem(position: Int): Conversation = threadOf(messages[position])

    /** Where the message of thread [item] is among the loaded messages; -1 when it is not loaded. */
    fun getItemPosition(item: Conversation): Int
    {
        val messageId = item.messageId ?: return -1
        return messages.indexOfFirst { it.id == messageId }
    }

    /** Loads the next page of messages (see [nextPageLoadStrategy]). */
    suspend fun fetchNext(): PageLoadResult = nextPageLoadStrategy.fetchMore()

    /** Loads the page of older messages (see [previousPageLoadStrategy]). */
    suspend fun fetchPrevious(): PageLoadResult = previousPageLoadStrategy.fetchMore()

    /**
     * For a thread, the message it hangs from as another screen has it (e.g. with newer reactions
     * or reply count): it replaces the one loaded here.
     */
    @Transient
    private var parentMessage: ChatMessageData? = null

    fun updateMessageData(message: ChatMessageData)
    {
        if (messageId != message.id) return
        parentMessage = message
        val loaded = paging().messages
        val index = loaded.indexOfFirst { it.id == message.id }
        if (index >= 0) loaded[index] = message
    }

    /**
     * For a thread, loads the message it hangs from: the thread's data again (when the server has
     * it as a conversation of its own) and, when the conversation it hangs in does not have the
     * message loaded, that conversation's latest messages.
     */
    suspend fun fetchMessageData()
    {
        if (!isNew) runCatching { refresh() }.onFailure { Timber.w(it, "Conversation %d not refreshed", id) }
        val parentId = messageId ?: return
        val root = Conversations.findConversationById(rootConversationId)?.takeIf { it !== this } ?: return
        if (root.messages.none { it.id == parentId }) root.fetchNext()
    }

    // Draft

    /** The draft being written in this conversation, kept under [draftRepositoryKey]. */
    val draft: BaseDraft
        get() = DraftRepository.get(draftRepositoryKey) ?: DraftComment().also { DraftRepository.put(draftRepositoryKey, it) }

    /** Drops what was written in this conversation: its draft starts empty. */
    fun clearDraft()
    {
        DraftRepository.put(draftRepositoryKey, DraftComment())
    }

    /** The suggested first message of the conversation ([onSuccess] gets null when there is none). */
    fun fetchConversationStarter(onSuccess: MNConsumer<String?>, onError: MNConsumer<CommandError>)
    {
        starterUseCase().invoke(id, onSuccess, onError)
    }

    /** Marks the conversation read up to its newest message. */
    fun markRead(handler: SubscriptionHandler?)
    {
        NetworkPresenter.markConversationRead(handler, id, lastMessage.id.takeIf { it >= 0 },
            MNAction { data.unreadCount = 0 },
            MNConsumer<CommandError> { error -> Timber.w("Conversation %d not marked read: %s", id, error.message) })
    }

    /**
     * Adds the user's [emoji] reaction to message [messageId], or takes it away when the user
     * already left that one.
     */
    fun updateMessageReaction(messageId: Long, reaction: String)
    {
        val emoji = reaction
        val mine = UserReactionsRepository.getReactionsByTypeAndId(TargetableType.CHAT, messageId)
        val reacted = mine.any { it.baseEmoji == emoji }
        val onDone = MNAction {
            val others = mine.filter { it.baseEmoji != emoji }
            UserReactionsRepository.removeReaction(CurrentUserEmojiReactionData(emoji, null).also { it.targetableId = messageId }, TargetableType.CHAT)
            others.forEach { UserReactionsRepository.addReaction(it, TargetableType.CHAT) }
            if (!reacted)
            {
                val userId = if (User.hasCurrent()) User.current().id.toString() else null
                UserReactionsRepository.addReaction(CurrentUserEmojiReactionData(emoji, userId).also {
                    it.targetableId = messageId
                    it.targetableType = TargetableType.CHAT
                }, TargetableType.CHAT)
            }
        }
        val before = reactions.orEmpty()[messageId]
        val onError = MNConsumer<CommandError> { error ->
            if (before == null) reactions?.remove(messageId) else reactions?.put(messageId, before)
            DialogUtil.showError(error)
        }
        // The message's reactions change at once (as a comment's or a post's do), so its row shows them.
        (reactions ?: HashMap<Long, List<EmojiReactionData>>().also { reactions = it })[messageId] =
            processReactionUpdate(getMessageReactions(messageId).orEmpty(), emoji, emoji, reacted)
        if (reacted) NetworkPresenter.deleteMessageReaction(null, id, messageId, emoji, onDone, onError)
        else NetworkPresenter.addMessageReaction(null, id, messageId, emoji, onDone, onError)
    }

    /** Takes back the user's [message]: it leaves the loaded messages (with its replies' count); [onDone] runs after. */
    fun deleteMessage(message: ChatMessageData, onDone: MNAction?)
    {
        NetworkPresenter.deleteConversationMessage(null, messagesConversationId, message.id,
            MNAction {
                onMessageDeleted(this, ChatRemovedData().also {
                    it.id = message.id
                    it.conversationId = messagesConversationId
                    it.parentId = message.parentId
                })
                onDone?.run()
            },
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) })
    }

    /** Clears the conversation's history for the user: the messages so far no longer show. */
    fun deleteMessages()
    {
        NetworkPresenter.deleteConversationMessages(null, id,
            MNAction {
                paging().messages.clear()
                data.unreadCount = 0
            },
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) })
    }

    // Settings of the conversation

    /** Mutes the conversation, or unmutes a muted one; [onToggled] runs once the server agreed. */
    @JvmOverloads
    fun toggleMute(handler: SubscriptionHandler?, onToggled: MNAction? = null)
    {
        val muted = !isMuted
        NetworkPresenter.updateConversationMute(handler, id, muted,
            MNAction {
                isMuted = muted
                onToggled?.run()
            },
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) })
    }

    fun toggleMute(onToggled: MNAction?) = toggleMute(null, onToggled)

    /** Mutes the conversation; nothing when it is muted already. */
    fun mute(handler: SubscriptionHandler?)
    {
        if (!isMuted) toggleMute(handler, null)
    }

    /** Archives the conversation: it leaves the conversation lists; [onArchived] runs after. */
    fun archive(handler: SubscriptionHandler?, onArchived: MNAction?)
    {
        NetworkPresenter.archiveConversation(handler, id,
            MNAction {
                Conversations.removeConversationById(id)
                ConversationChanges.post(null)
                onArchived?.run()
            },
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) })
    }

    // Realtime events of the conversation

    /** Who is typing, by member id, with when they last typed (milliseconds since the epoch). */
    @Transient
    private var typing: MutableMap<Long, Long>? = null

    /** The members other than the user who typed in the last [TYPING_TIMEOUT_MS]. */
    val typingMembers: List<Long>
        get()
        {
            val now = System.currentTimeMillis()
            return typing.orEmpty().filterValues { now - it < TYPING_TIMEOUT_MS }.keys.toList()
        }

    /** Screens showing the conversation: they hear of its typing events and of its new messages. */
    @Transient
    private var typingListeners: MutableList<MNConsumer<TypingEventData>>? = null

    @Transient
    private var messageListeners: MutableList<MNConsumer<ChatMessagePayload>>? = null

    fun addTypingListener(listener: MNConsumer<TypingEventData>)
    {
        (typingListeners ?: ArrayList<MNConsumer<TypingEventData>>().also { typingListeners = it }).add(listener)
    }

    fun removeTypingListener(listener: MNConsumer<TypingEventData>)
    {
        typingListeners?.remove(listener)
    }

    fun addMessageListener(listener: MNConsumer<ChatMessagePayload>)
    {
        (messageListeners ?: ArrayList<MNConsumer<ChatMessagePayload>>().also { messageListeners = it }).add(listener)
    }

    fun removeMessageListener(listener: MNConsumer<ChatMessagePayload>)
    {
        messageListeners?.remove(listener)
    }

    /** The reactions of each message (by message id) as the latest realtime update or the user's own reaction left them. */
    @Transient
    private var reactions: MutableMap<Long, List<EmojiReactionData>>? = null

    /** Message [messageId]'s reactions as kept here, else as it was loaded; null when neither has it. */
    fun getMessageReactions(messageId: Long): List<EmojiReactionData>? =
        reactions.orEmpty()[messageId] ?: messages.firstOrNull { it.id == messageId }?.sentReactions

    override fun toString(): String = "Conversation(id=$id, type=$type, root=$rootConversationId)"

    companion object
    {
        /**
         * The conversation of [data], whose messages and suggested first message come through
         * [getMessages] and [getConversationStarter].
         */
        @JvmStatic
        @JvmOverloads
        fun create(
            data: ConversationData,
            getMessages: GetMessagesUseCase,
            getConversationStarter: GetConversationStarterUseCase,
            type: ConversationType = ConversationType.PRIVATE,
        ): Conversation = Conversation(data, type).also {
            it.getMessages = getMessages
            it.getConversationStarter = getConversationStarter
        }

        /** The realtime client event that tells the other members the user is typing. */
        const val TYPING_CLIENT_EVENT = "client-typing"

        /** How long a member counts as typing after their last typing event. */
        const val TYPING_TIMEOUT_MS = 5_000L

        /** A member typing in the conversation was reported; the user's own typing is not kept. */
        @JvmStatic
        fun onTypingEvent(conversation: Conversation, event: TypingEventData)
        {
            if (event.conversationId >= 0 && event.conversationId != conversation.id) return
            if (User.hasCurrent() && event.user.id == User.current().id) return
            val map = conversation.typing ?: HashMap<Long, Long>().also { conversation.typing = it }
            map[event.user.id] = System.currentTimeMillis()
            conversation.typingListeners?.toList()?.forEach { it.accept(event) }
        }

        /** A message of the conversation was created (by anyone): it joins the loaded ones. */
        @JvmStatic
        fun onMessageCreated(conversation: Conversation, payload: ChatMessagePayload)
        {
            conversation.typing?.remove(payload.message.user.id)
            handleChatMessage(conversation, payload)
            conversation.messageListeners?.toList()?.forEach { it.accept(payload) }
        }

        /** A reply came in: the message it answers comes as the server counts its replies now (the reply shows in its thread). */
        @JvmStatic
        fun onMessageSent(reply: ChatMessageReplyData, conversation: Conversation)
        {
            handleChatMessage(conversation, ChatMessagePayload(true, reply.reply))
            val loaded = conversation.paging().messages
            val parent = loaded.indexOfFirst { it.id == reply.parentMessage.id }
            if (parent >= 0) loaded[parent] = reply.parentMessage
        }

        /**
         * A message was deleted: it leaves the loaded ones (a reply, which a conversation does not list, stops counting
         * on its parent, in the conversation that lists it: a thread's is its root's).
         */
        @JvmStatic
        fun onMessageDeleted(conversation: Conversation, removed: ChatRemovedData)
        {
            val loaded = conversation.paging().messages
            if ((loaded.removeAll { it.id == removed.id } || !conversation.isThread) && removed.parentId > 0)
            {
                val listing = if (conversation.isThread) Conversations.findConversationById(conversation.rootConversationId)?.messages.orEmpty() else loaded
                listing.firstOrNull { it.id == removed.parentId }?.let { if (it.replyCount > 0) it.replyCount-- }
            }
            conversation.reactions?.remove(removed.id)
        }

        /** The reactions of one of the conversation's messages changed; answers the message's id. */
        @JvmStatic
        fun addRemoveReaction(conversation: Conversation, update: UpdatedReactionsData): Long
        {
            val map = conversation.reactions ?: HashMap<Long, List<EmojiReactionData>>().also { conversation.reactions = it }
            val messageId = update.targetableId.takeIf { it >= 0 } ?: update.chat?.id ?: -1L
            if (messageId >= 0) map[messageId] = update.reactions
            return messageId
        }

        /** Takes [data] into [conversation] and hands it to [onDone]. */
        @JvmStatic
        fun applyConversationData(conversation: Conversation, onDone: MNConsumer<Conversation>?, data: ConversationData)
        {
            conversation.applyConversationData(data)
            onDone?.accept(conversation)
        }


        /**
         * A message came in for [conversation]: a new one is added after the loaded ones (a reply
         * only in a thread; it counts on the message it answers), an edited one replaces the one shown.
         */
        @JvmStatic
        fun handleChatMessage(conversation: Conversation, payload: ChatMessagePayload)
        {
            val loaded = conversation.paging().messages
            val message = payload.message
            val index = loaded.indexOfFirst { it.id == message.id }
            when
            {
                index >= 0 -> loaded[index] = message
                payload.isNewMessage ->
                {
                    if (conversation.isThread || !message.isReply()) loaded.add(message)
                    // A reply counts on the message it answers, in the conversation that lists it (a thread's is its root's).
                    val listing = if (conversation.isThread) Conversations.findConversationById(conversation.rootConversationId)?.messages.orEmpty() else loaded
                    if (message.isReply()) listing.firstOrNull { it.id == message.parentId }?.let { it.replyCount++ }
                }
                else -> Timber.d("Edited message %d of conversation %d is not loaded", message.id, conversation.id)
            }
        }

        /** Takes [message] into [conversation]: a new message when [isNewMessage], an edit otherwise. */
        @JvmStatic
        fun updateMessage(conversation: Conversation, message: ChatMessageData, isNewMessage: Boolean) =
            handleChatMessage(conversation, ChatMessagePayload(isNewMessage, message))

        @JvmStatic
        fun empty(): Conversation = Conversation(ConversationData())

        /**
         * Stores the current user's reactions on [conversation]'s messages, replacing what was
         * known for those messages, so the reaction bars show them as the user's own.
         */
        @JvmStatic
        fun handleCurrentUserReactions(conversation: Conversation, response: CurrentUserReactionsResponse)
        {
            val reactions = response.data.get().orEmpty()
            Timber.d("Received ${reactions.size} current user reactions for conversation ${conversation.id}")
            reactions.distinctBy { it.targetableId }
                .forEach { UserReactionsRepository.removeReaction(it, TargetableType.CHAT) }
            reactions.forEach {
                if (it.targetableType == null) it.targetableType = TargetableType.CHAT
                UserReactionsRepository.addReaction(it, TargetableType.CHAT)
            }
        }
    }
}
