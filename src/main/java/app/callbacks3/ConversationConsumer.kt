/*
 * Routes one chat event for a fixed conversation to its handler, with kind choosing the handler.
 * Each kind casts the value it to the payload type that kind expects, so a mismatched payload
 * throws ClassCastException. Kind 1 and the fallback call Conversation's static handlers directly
 * on the calling thread. Kinds 2 to 5 instead build a ProfileCallbackRunner and post it with
 * AppUtil.runOnUiThread.
 */
package app.callbacks3

import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.data.json.chat.ChatRemovedData
import com.syrino.android.data.json.chat.TypingEventData
import com.syrino.android.features.chat.data.ChatMessagePayload
import com.syrino.android.features.chat.data.ChatMessageReplyData
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.profile.screens.ProfileCallbackRunner
import com.syrino.android.features.reactions.data.CurrentUserReactionsResponse
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.utils.sendNavigationCommand

import java.io.Serializable

import timber.log.Timber

/**
 * Consumer of chat events for one [conversation]; [kind] selects the event type handled.
 */
class ConversationConsumer(
    @JvmField val conversation: Conversation,
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(it: Any?) {
        when (kind) {
            0 -> {
                // Logs the toast click with the last message id as its label, dismisses the toast
                // popup if one is showing, then navigates to this conversation's chat.
                LegacyAnalytics.sendEvent("new space chat message in toast notification", "click", "chat", this@ConversationConsumer.conversation.lastMessage.id.toString())
                ToastUtil.popupWindow?.dismiss()
                NavigateToChat(this@ConversationConsumer.conversation).sendNavigationCommand()
            }
            1 -> Conversation.handleChatMessage(conversation, it as ChatMessagePayload)
            2 -> {
                val messageData = it as ChatRemovedData
                AppUtil.runOnUiThread(ProfileCallbackRunner(conversation, messageData, 7))
            }
            3 -> {
                val replyData = it as ChatMessageReplyData
                // Here the reply data is passed before the conversation, unlike in kinds 2, 4 and
                // 5.
                AppUtil.runOnUiThread(ProfileCallbackRunner(replyData, conversation, 6))
            }
            4 -> {
                val typingData = it as TypingEventData
                Timber.d("Typing Event Detected from User " + typingData.user.fullName)
                AppUtil.runOnUiThread(ProfileCallbackRunner(conversation, typingData, 5))
            }
            5 -> {
                val fullMessagePayload = it as ChatMessagePayload
                AppUtil.runOnUiThread(ProfileCallbackRunner(conversation, fullMessagePayload, 8))
            }
            else -> Conversation.handleCurrentUserReactions(conversation, it as CurrentUserReactionsResponse)
        }
    }
}
