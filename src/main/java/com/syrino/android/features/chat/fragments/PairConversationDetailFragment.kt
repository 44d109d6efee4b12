package com.syrino.android.features.chat.fragments

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.chat.ConversationData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.data.Conversation
import timber.log.Timber

/** The private chat between the member and one or a few others. */
class PairConversationDetailFragment : BaseConversationDetailFragment()
{
    /** Whether private chat is turned off for someone in the conversation, which hides the composer. */
    var isPrivateChatDisabled: Boolean = false
        private set

    override fun onSetupComponents()
    {
        titleComponent.attachToFragment(this)
        updateTitle()
        // A chat without a name is titled with the other member's name (invoker 2).
        conversation.getPairedMember()?.let { ConversationDetailInvoker(this, 2)(it.id) }
        refreshPrivateChatState()
    }

    /** Reads again whether the conversation may be written to and redraws what depends on it. */
    fun refreshPrivateChatState()
    {
        isPrivateChatDisabled = conversation.data.users.any { (it as? MemberData)?.enabledFeatures?.privateChat == false }
        Timber.d("Conversation %d: private chat disabled = %b", conversation.id, isPrivateChatDisabled)
    }

    companion object
    {
        @JvmStatic
        @JvmOverloads
        fun create(conversation: Conversation, inputFocused: Boolean = false): PairConversationDetailFragment =
            PairConversationDetailFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putSerializable(ARG_CONVERSATION, conversation)
                    putBoolean(ARG_INPUT_FOCUSED, inputFocused)
                }
            }

        /** Opens the chat of [data], a conversation that may not exist on the server yet. */
        @JvmStatic
        fun launchForPartialConversation(data: ConversationData)
        {
            create(Conversation(data)).show()
        }

        /** Opens the private chat with [member] (started when the first message is sent). */
        @JvmStatic
        fun launchForMember(member: PersonThinData)
        {
            launchForPartialConversation(ConversationData().apply {
                name = member.fullName
                users = listOf(member, User.current().toPersonThin())
                memberCount = users.size
            })
        }

        /**
         * Opens the chat of [conversation]; [inputFocused] focuses the composer. [onCreated] is
         * told once the screen is shown.
         */
        @JvmStatic
        fun beginCreate(conversation: Conversation, inputFocused: Boolean, onCreated: MNConsumer<Any?>?)
        {
            val fragment = create(conversation, inputFocused)
            fragment.show()
            onCreated?.accept(fragment)
        }

        /** Makes the chat screen of [conversation] and hands it to [onCreated] (to show it). */
        fun beginCreate(conversation: Conversation, onCreated: (PairConversationDetailFragment) -> Unit)
        {
            onCreated(create(conversation))
        }

        /** A result code handed back to the screen; any other than OK leaves it as it is. */
        @JvmStatic
        fun onIntResult(fragment: PairConversationDetailFragment, result: Int?)
        {
            if (result == android.app.Activity.RESULT_OK) fragment.refreshPrivateChatState()
        }
    }
}
