package com.syrino.android.features.chat.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import app.chat.compose.PreviousPageLoaderButton
import app.chat.compose.ReactionOrIconSemanticsCallback
import app.chat.compose.ReactionUpdateCallback
import app.chat.compose.ThreadHeaderItem
import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.models.User
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatLineSeparatorModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.component.detail.ChatMessageModel as ChatMessageRowModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.gamification.data.GamificationMilestoneData
import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.models.ReactionsBarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarIndicator
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

/**
 * The row above the loaded messages while older ones can be loaded: with [showLoader] a button
 * that loads them, else the loading starts as soon as the row comes into view.
 */
fun LazyListScope.previousPageLoader(
    onTrigger: (LazyItemScope) -> Unit,
    showLoader: Boolean,
    conversation: Conversation,
) {
    if (!conversation.previousPageLoadStrategy.hasMore) return
    item(key = PREVIOUS_PAGE_LOADER_KEY) {
        if (showLoader) {
            PreviousPageLoaderButton(conversation) { scope -> onTrigger(scope as LazyItemScope) }(this)
        } else {
            LaunchedEffect(conversation.messages.firstOrNull()?.id) { onTrigger(this@item) }
        }
    }
}

/**
 * The root message of thread [threadId] as the header of the thread's list: the full sender line,
 * its reactions and the reply count under it. The user's own message gets a "more" button that
 * edits it. The header itself offers no delete ([onDeleteClick]: a thread's root message is
 * deleted from its conversation) and adds reactions through its own picker ([onReactClick] is
 * for the replies' rows). A tap on the sender line hands the sender's id to [onUserClick].
 */
fun LazyListScope.threadHeader(
    conversationMessage: ChatMessageData,
    onReplyClick: (ChatMessageData) -> Unit,
    onEditClick: (ChatMessageData) -> Unit,
    onDeleteClick: (ChatMessageData) -> Unit,
    onReactClick: (ChatMessageData) -> Unit,
    conversation: Conversation,
    reachableMilestones: List<GamificationMilestoneData>,
    addEmojiEnabled: Boolean,
    currentUserReactions: List<CurrentUserEmojiReactionData>,
    threadId: Long,
    onUserClick: ((Long) -> Unit)? = null,
) {
    val mine = isOwnMessage(conversationMessage)
    item(key = "thread_header_$threadId") {
        ThreadHeaderItem(
            onHeaderClick = onUserClick?.let { click -> { message: ChatMessageData -> click(message.user.id) } },
            message = conversationMessage,
            avatarIndicator = SingleAvatarIndicator.NONE,
            milestones = reachableMilestones,
            conversation = conversation,
            conversationId = conversation.rootConversationId,
            reactionEmojis = currentUserReactions,
            messageType = ChatMessageTypeModel.from(conversationMessage.type, conversationMessage.text),
            isHighlighted = conversation.goToMessageData.messageId == conversationMessage.id,
            // The reply line answers the root message whatever the line hands over.
            onReplyClick = { _: Any? -> onReplyClick(conversationMessage) },
            onMoreClick = if (mine) onEditClick else null,
            showReactions = addEmojiEnabled,
        )(this)
    }
}

/**
 * The messages of [conversation], oldest first. A message starts a new run (with its sender line)
 * when its sender differs from the one before or enough time passed; the user's own messages can
 * be edited from their sender line and deleted with a long press. [threadId] is the thread the
 * list shows (a thread's messages show no reply counts), -1 for the conversation itself. A tap on a
 * sender line hands the sender's id to [onUserClick].
 */
fun LazyListScope.messagesListBody(
    messages: List<ChatMessageData>,
    onReplyClick: (ChatMessageData) -> Unit,
    onEditClick: (ChatMessageData) -> Unit,
    onDeleteClick: (ChatMessageData) -> Unit,
    canReply: Boolean,
    conversation: Conversation,
    canReact: Boolean,
    onReactClick: (ChatMessageData) -> Unit,
    onReactionsClick: (EmojiReactionData) -> Unit,
    reachableMilestones: List<GamificationMilestoneData>,
    addEmojiEnabled: Boolean,
    currentUserReactions: Map<Long, List<CurrentUserEmojiReactionData>>,
    threadId: Long,
    onUserClick: ((Long) -> Unit)? = null,
) {
    val showReplies = canReply && threadId < 0 && conversation.areThreadsEnabled
    itemsIndexed(messages, key = { _, message -> message.id }) { index, message ->
        val previous = messages.getOrNull(index - 1)
        val mine = isOwnMessage(message)
        val startsRun = previous == null || previous.user.id != message.user.id ||
            previous.ageInSeconds - message.ageInSeconds > AppConfig.getChatSetGapSeconds()
        val reactions = message.reactions
        val model = ChatMessageModel(
            header = if (startsRun) ChatHeaderModel(
                showReceived = true,
                isCompactMode = false,
                avatarModel = SingleAvatarModel(ImageModel.simpleAvatarImageModel(message.user.avatarUrl)),
                displayName = message.user.getFullName(),
                timestamp = message.createdAt,
                gamificationMilestoneEmoji = reachableMilestones.firstOrNull { it.day == message.user.gamificationMilestoneDay }?.emoji.orEmpty(),
            ) else null,
            messageType = ChatMessageTypeModel.from(message.type, message.text),
            reactions = ReactionsBarModel(
                reactions = reactions,
                onReactionClicked = { reaction ->
                    // Tapping a reaction adds the user's own of that emoji, or takes it back.
                    ReactionUpdateCallback(conversation, message, 0)(reaction)
                    onReactionsClick(reaction)
                },
                onReactionLongClicked = ReactionOrIconSemanticsCallback(conversation.messagesConversationId, conversation.threadOf(message)),
                currentUserReactions = currentUserReactions[message.id].orEmpty(),
                onAddReactionClicked = { onReactClick(message) },
                showEmptyPickerButton = canReact && addEmojiEnabled,
            ).takeIf { reactions.isNotEmpty() || (canReact && addEmojiEnabled && mine) },
            lineSeparator = if (showReplies && message.replyCount > 0) ChatLineSeparatorModel(
                MNString.fromPluralStringRes(R.plurals.count_replies, message.replyCount, message.replyCount)
            ) else null,
            lineSeparatorPosition = ChatLineSeparatorPosition.BOTTOM_INSIDE,
            isHighlighted = conversation.goToMessageData.messageId == message.id,
        )
        // The message's row, with the file sent with it under it.
        Column { ChatMessageComponent(
            model = model,
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(start = 16.dp, top = if (startsRun) 8.dp else 1.dp, end = 16.dp, bottom = 1.dp),
            onReplyClicked = if (showReplies) ({ onReplyClick(message) }) else null,
            onClickHeader = onUserClick?.let { click -> { click(message.user.id) } },
            onHeaderMoreClick = if (mine) ({ onEditClick(message) }) else null,
            onLongClick = if (mine) ({ onDeleteClick(message) }) else if (canReact) ({ onReactClick(message) }) else null,
        )
        // The file sent with the message: a photo as its thumbnail, another file as its name to download.
        if (message.asset.isImage) AndroidView(modifier = Modifier.padding(start = 56.dp, end = 16.dp),
            factory = { context -> ChatThumbnailComponent(ChatMessageRowModel(message)).createView(context) })
        else if (message.asset.isNotEmpty()) ChatMessageScope(model.copy(messageType = ChatMessageTypeModel.from("file", message.asset.assetUrl)))
            .ChatMessageContent(Modifier.padding(start = 56.dp)) }
    }
}

private fun isOwnMessage(message: ChatMessageData): Boolean = User.hasCurrent() && message.user.id == User.current().id

private const val PREVIOUS_PAGE_LOADER_KEY = "previous_page_loader"
