/*
 * Opens a dialog of the users who reacted with one emoji on the conversation's message, paged by a
 * MessageUsersReactionsPageableModel.
 */
package app.chat.compose

import com.syrino.android.features.chat.compose.models.MessageUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.reactions.data.EmojiReactionData

class ShowReactionUsersDialog(
    private val conversationId: Long,
    private val conversation: Conversation
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
        // Throws ClassCastException for anything but EmojiReactionData, and smart-casts it for the
        // lines below.
        it as EmojiReactionData

        UsersReactionsDialog(
            emoji = it.baseEmoji,
            pageableModel = MessageUsersReactionsPageableModel().apply {
                // The labeled this is needed because inside apply, a bare conversationId would
                // name the model's own property.
                this.conversationId = this@ShowReactionUsersDialog.conversationId
                this.messageId = conversation.messageData.id
                this.baseEmoji = it.baseEmoji
            }
        ).show()
    }
}
