package com.syrino.android.features.chat.fragments

import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.shared.ComposerBarModel
import com.syrino.android.features.content.shared.data.DraftRepository
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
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
    /** What the screen knows about its conversation beyond the conversation itself. */
    class ConversationDetailViewModel(val conversation: Conversation)
    {
        val conversationId: Long
            get() = conversation.id

        /** Who the member writes to, as the composer's hint names them. */
        val messageRecipient: String
            get() = conversation.data.name
    }

    val conversation: Conversation by lazy { getArgumentSafe(ARG_CONVERSATION, Conversation.empty()) }

    /** Whether the composer takes the focus when the screen opens. */
    val inputFocused: Boolean by lazy { getArgumentSafe(ARG_INPUT_FOCUSED, false) }

    val viewModel: ConversationDetailViewModel by lazy { ConversationDetailViewModel(conversation) }

    /** Where the member writes their message; its draft is kept under the conversation's draft key. */
    val composer: ComposerBarComponent by lazy {
        ComposerBarComponent(ComposerBarModel().apply { DraftRepository.get(conversation.draftRepositoryKey)?.let { draft = it } })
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
