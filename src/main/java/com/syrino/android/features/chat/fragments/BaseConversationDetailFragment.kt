package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftComment
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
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

/**
 * Base of the chat screens of one conversation (a private chat or a thread): the conversation
 * from the screen's arguments, its view model, and where a picked GIF goes.
 */
abstract class BaseConversationDetailFragment : FullComponentFragment()
{
    val conversation: Conversation by lazy { getArgumentSafe(ARG_CONVERSATION, Conversation.empty()) }

    /** Whether the composer takes the focus when the screen opens. */
    val inputFocused: Boolean by lazy { ConversationDetailSupplier(this, 1)() as Boolean }

    val viewModel: BaseConversationDetailModel by viewModels { ConversationDetailSupplier(this, 0)() as ViewModelProvider.Factory }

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

    /** Loads the newest messages when none are in yet, lists them again and runs the work that waited for them. */
    suspend fun buildList()
    {
        if (conversation.messages.isEmpty() && !conversation.isEmpty) conversation.nextPageLoadStrategy.fetchMore()
        messageItems.clear()
        messageItems.addAll(conversation.messages)
        if (!isLoaded) onMessagesLoaded()
    }

    /** Once the screen is laid out, its messages are listed (action 1 posts [buildList]). */
    override fun onRender() = BaseConversationDetailAction(this, 1).run()

    /** Scrolls the messages to the newest one. */
    fun scrollListToEnd(animated: Boolean)
    {
        val last = conversation.messages.lastIndex
        if (last < 0 || view == null) return
        viewLifecycleOwner.lifecycleScope.launch {
            if (animated) listState.animateScrollToItem(last) else listState.scrollToItem(last)
        }
    }

    /** The message went out: the composer empties and is ready for the next one. */
    open fun onMessageSent()
    {
        composerBar.model.draft = DraftComment()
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
