package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.features.chat.data.Conversation
import kotlinx.coroutines.launch

/** The screen of one message thread. */
class ThreadConversationDetailFragment : BaseConversationDetailFragment()
{
    /** Once the thread's message is loaded, the composer's hint names who the reply goes to, and the title bar too. */
    override fun onSetupComponents()
    {
        titleComponent.attachToFragment(this)
        coroutineScope?.launch {
            RecipientHintUpdater(this@ThreadConversationDetailFragment).update()
            username = viewModel.messageRecipient
        }
    }

    companion object
    {
        @JvmStatic
        fun create(conversation: Conversation, inputFocused: Boolean): ThreadConversationDetailFragment =
            ThreadConversationDetailFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARG_CONVERSATION, conversation)
                    putBoolean(ARG_INPUT_FOCUSED, inputFocused)
                }
            }

        /** Opens the thread [conversation]; [inputFocused] focuses the composer. */
        @JvmStatic
        fun show(conversation: Conversation, inputFocused: Boolean)
        {
            create(conversation, inputFocused).show()
        }
    }
}
