package com.syrino.android.features.chat.fragments

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.components.AvatarBarComponent
import com.syrino.android.ui.components.AvatarBarModel
import timber.log.Timber

/**
 * Base of the older, view-based chat screens: the conversation's messages in a list that scrolls
 * from the bottom, and the time of the member's last interaction (to mark messages as read).
 */
abstract class LegacyBaseConversationDetailFragment : FullComponentFragment()
{
    val conversation: Conversation by lazy { getArgumentSafe(ARG_CONVERSATION, Conversation.empty()) }

    /** The message rows. */
    val adapter: ComponentAdapter = ComponentAdapter()

    val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
    }

    /** The list of the message rows (read as a field by the screen's Java actions). */
    @JvmField
    val messageList: RecyclerComponent = RecyclerComponent(RecyclerModel().also { it.adapter = adapter })

    val recyclerComponent: RecyclerComponent
        get() = messageList.also { if (it.model.layoutManager == null) it.model.layoutManager = layoutManager }

    /** Set until the first page of messages came in and the list scrolled to it. */
    var pendingScroll: Boolean = true

    /** Messages are marked read only while the screen is showing them. */
    open fun shouldMarkMessagesRead(): Boolean = isResumed && !conversation.isEmpty

    /** When the member last touched the screen, in milliseconds since the epoch. */
    var lastInteractionTime: Long = 0L

    /** Where the member writes their message (read as a field by the screen's Java actions). */
    @JvmField
    val composerBar: ComposerBarComponent = ComposerBarComponent(ComposerBarModel())

    val composer: ComposerBarComponent
        get() = composerBar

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

    /** The screen's title is the conversation's name. */
    fun updateTitle()
    {
        activity?.title = conversation.data.name
        headerComponent.model.setText(MNString.fromString(conversation.data.name)).markDirty()
    }

    /** The message went out: the composer empties and is ready for the next one. */
    open fun onMessageSent()
    {
        composerBar.model.draft = DraftComment()
        composerBar.model.markIdle()
        composerBar.model.markDirty()
        handleCallback()
    }

    /** Message rows are drawn with a soft shadow where the chat sits over a picture (live space chats). */
    open fun shouldShowElevation(): Boolean = conversation.isLiveSpaceChat

    /** The separators and sender lines show the send time, except in the passing chat of a live space. */
    open fun shouldShowTimestamps(): Boolean = !conversation.isLiveSpaceChat

    /** The members of the conversation, with more loaded as the bar scrolls. */
    val avatarBarComponent: AvatarBarComponent = AvatarBarComponent(AvatarBarModel())

    /** Another page of the members came in ([count] of them): the bar shows them and can load more. */
    val memberPresenceFetchNextOnSuccess: MNConsumer<Int> = MNConsumer { count ->
        Timber.d("Conversation %d: %d more members loaded", conversation.id, count)
        avatarBarComponent.model.markIdle()
        avatarBarComponent.model.markDirty()
    }

    /** Gets the GIF picked in the picker this screen opened; null when none is awaited. */
    var gifSelectionConsumer: MNConsumer<Any?>? = null

    /** A picker or dialog this screen opened came back: the list shows the latest messages. */
    open fun handleCallback()
    {
        lastInteractionTime = System.currentTimeMillis()
        adapter.notifyDataSetChanged()
        if (adapter.itemCount > 0) layoutManager.scrollToPosition(adapter.itemCount - 1)
    }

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
    }
}
