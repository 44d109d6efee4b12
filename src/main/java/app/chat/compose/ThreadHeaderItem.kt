/*
 * Renders a thread's root message as one lazy list item by building a ChatMessageModel and handing
 * it to ChatMessageComponent. The header shows the sender's avatar with the given indicator, full
 * name, creation time and a matching gamification milestone emoji. The reactions bar appears only
 * when the message has reactions and showReactions is true, and the reply separator only when the
 * conversation has threads enabled. Each callback object is created inside remember, keyed on the
 * values it captures, so recompositions reuse the same instance until one of those values changes.
 */
package app.chat.compose

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.lambdas.SwitchLambda
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.compose.ChatMessageComponent
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatLineSeparatorModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.models.ReactionsBarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

class ThreadHeaderItem(
    val onHeaderClick: ((ChatMessageData) -> Unit)?,
    val message: ChatMessageData,
    val avatarIndicator: SingleAvatarIndicator,
    val milestones: List<GamificationMilestoneData>,
    val conversation: Conversation,
    val conversationId: Long,
    val reactionEmojis: List<CurrentUserEmojiReactionData>,
    val messageType: ChatMessageTypeModel,
    val isHighlighted: Boolean,
    val onReplyClick: (ChatMessageData) -> Unit,
    val onMoreClick: ((ChatMessageData) -> Unit)?,
    val showReactions: Boolean,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        ChatMessageComponent(
            model = ChatMessageModel(
                header = ChatHeaderModel(
                    showReceived = true,
                    isCompactMode = false,
                    avatarModel = SingleAvatarModel(
                        imageModel = ImageModel.simpleAvatarImageModel(
                            imageUrl = message.user.avatarUrl,
                        ),
                        avatarIndicator = avatarIndicator,
                    ),
                    displayName = message.user.getFullName(),
                    timestamp = message.createdAt,
                    gamificationMilestoneEmoji = milestones.firstOrNull {
                        // Takes the first milestone whose day equals the sender's milestone day;
                        // with no match the header gets an empty string.
                        it.day == message.user.gamificationMilestoneDay
                    }?.emoji ?: String.empty(),
                ),
                messageType = messageType,
                reactions = ReactionsBarModel(
                    reactions = message.reactions,
                    onReactionClicked = remember(conversation, message) {
                        // Selector 0 makes the callback take EmojiReactionData and update that
                        // reaction on this message in the root conversation.
                        ReactionUpdateCallback(conversation, message, 0)
                    },
                    onReactionLongClicked = remember(conversationId, conversation) {
                        // A long click on a reaction opens the dialog listing who reacted with
                        // that emoji to the conversation's messageData, with conversationId stored
                        // in the dialog's model.
                        ReactionOrIconSemanticsCallback(conversationId, conversation)
                    },
                    currentUserReactions = reactionEmojis,
                    onAddReactionClicked = remember(conversation, message) {
                        // The SwitchLambda is wrapped in a lambda that calls it and returns Unit,
                        // so the bar receives a plain () -> Unit.
                        SwitchLambda(conversation, message, 16).let { { it(); Unit } }
                    },
                ).takeIf { message.reactions.isNotEmpty() && showReactions },
                lineSeparator = ChatLineSeparatorModel(
                    text = when (message.replyCount) {
                        in Int.MIN_VALUE..-1 -> MNString.EMPTY
                        // Negative reply counts show no text, and zero shows the start-replying
                        // string. A positive count both selects the plural form and fills it in,
                        // so 3 picks the plural for 3 and formats it with 3.
                        0 -> MNString.fromStringRes(R.string.start_replying)
                        else -> MNString.fromPluralStringRes(
                            R.plurals.count_replies,
                            message.replyCount,
                            message.replyCount
                        )
                    },
                ).takeIf { conversation.areThreadsEnabled },
                lineSeparatorPosition = ChatLineSeparatorPosition.BOTTOM_OUTSIDE,
                isHighlighted = isHighlighted
            ),
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 0.dp
            ),
            onReplyClicked = remember(onReplyClick, message) { SwitchLambda(onReplyClick, message, 17) },
            onClickHeader = onHeaderClick?.let { onClick ->
                remember(onClick, conversation) { ConversationActionCallback(onClick, conversation, 0) }
            },
            onHeaderMoreClick = remember(onMoreClick, conversation) {
                // Unlike the header click, which is left out when onHeaderClick is null, this
                // callback is always created. It passes onMoreClick through even when null and
                // uses selector 1 instead of 0.
                ConversationActionCallback(onMoreClick, conversation, 1)
            },
        )
    }
}
