package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.features.chat.data.Conversation

/** The chat of a flex space, shown inside the space's screen. */
class FlexSpaceConversationDetailFragment : BaseConversationDetailFragment()
{
    override fun onSetupComponents() = Unit

    companion object
    {
        /** The chat screen of flex space chat [conversation]; [inputFocused] focuses the composer. */
        @JvmStatic
        fun create(conversation: Conversation, inputFocused: Boolean): FlexSpaceConversationDetailFragment =
            FlexSpaceConversationDetailFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARG_CONVERSATION, conversation)
                    putBoolean(ARG_INPUT_FOCUSED, inputFocused)
                }
            }
    }
}
