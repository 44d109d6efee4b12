/*
 * Serves as one of two callbacks, picked by the public constructor used: a reaction long-click
 * handler that opens the users reactions dialog, or a semantics block that tags an icon with its
 * id, color and test tag. The private constructor packs each mode into a selector, a Long and an
 * untyped target. Selector 0 holds the conversation id and the Conversation; selector 1 holds the
 * packed icon color and the IconModel. invoke casts both target and argument to the types of the
 * stored mode, so mixing modes throws ClassCastException.
 */
package app.chat.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import com.syrino.android.extensions.toHexString
import com.syrino.android.features.chat.compose.models.MessageUsersReactionsPageableModel
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.ui.components.semantics.semanticIconColor
import com.syrino.android.ui.components.semantics.semanticIconId
import com.syrino.android.ui.compose.components.icon.IconModel

class ReactionOrIconSemanticsCallback private constructor(
    val selector: Int,
    val value: Long,
    val target: Any,
) : Function1<Any?, Unit> {
    /**
     * Shows the UsersReactionsDialog for the given emoji reaction of the conversation's message.
     */
    constructor(conversationId: Long, conversation: Conversation) : this(
        0,
        conversationId,
        conversation
    )

    // The color is passed in its packed Long form.
    constructor(iconModel: IconModel, iconColor: Long) : this(1, iconColor, iconModel)

    override fun invoke(p1: Any?): Unit {
        return when (selector) {
            0 -> invoke(p1 as EmojiReactionData)
            else -> invoke(p1 as SemanticsPropertyReceiver)
        }
    }

    /**
     * Builds the pageable model from the stored conversation id, the id of the target
     * conversation's messageData and the tapped reaction's base emoji. It then shows the dialog
     * for that same emoji.
     */
    fun invoke(reactionEmoji: EmojiReactionData) {
        UsersReactionsDialog(
            baseEmoji = reactionEmoji.baseEmoji,
            model = MessageUsersReactionsPageableModel().also {
                it.conversationId = value
                it.messageId = (target as Conversation).messageData.id
                it.baseEmoji = reactionEmoji.baseEmoji
            }
        ).show()
    }

    fun invoke(it: SemanticsPropertyReceiver): Unit {
        it.semanticIconId = (target as IconModel).icon
        // toULong keeps the Long's bits unchanged, so a packed color with the sign bit set still
        // yields the same Color before it is turned into a hex string.
        it.semanticIconColor = Color(value.toULong()).toHexString()
        it.testTag = "Icon Component"
    }
}
