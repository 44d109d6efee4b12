package com.syrino.android.features.chat.compose

import android.text.format.DateUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.AssetData
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.chat.compose.models.ChatHeaderModel
import com.syrino.android.features.chat.compose.models.ChatLineSeparatorModel
import com.syrino.android.features.chat.compose.models.ChatMessageModel
import com.syrino.android.features.chat.compose.models.ChatMessageTypeModel
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.reactions.components.ReactionsBarComponent
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.MemberAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/** The interaction source of the message parts that show no ripple (emoji bubbles). */
@JvmField
val DefaultInteractionSource: MutableInteractionSource = MutableInteractionSource()

/** The same source under the name the emoji bubble's callers read. */
@JvmField
val interactionSource: MutableInteractionSource = DefaultInteractionSource

/**
 * One chat message row and what its parts do: a tap on the reply line ([onReplyClicked]), on the
 * sender line ([onClickHeader]) and on the sender line's "more" button ([onHeaderMoreClick]); a
 * long press on the body ([onLongClick]). Null leaves that part inert (or hidden, for "more").
 */
@Stable
class ChatMessageScope(
    val model: ChatMessageModel,
    val onReplyClicked: (() -> Any?)? = null,
    val onClickHeader: (() -> Any?)? = null,
    val onHeaderMoreClick: (() -> Any?)? = null,
    val onLongClick: (() -> Any?)? = null,
)

/**
 * A chat message row: the separator line when it goes on top, the sender line, the body, the
 * reactions bar and the separator line when it goes below (tapping it opens the replies).
 */
@Composable
fun ChatMessageComponent(
    model: ChatMessageModel,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
    onReplyClicked: (() -> Any?)? = null,
    onClickHeader: (() -> Any?)? = null,
    onHeaderMoreClick: (() -> Any?)? = null,
    onLongClick: (() -> Any?)? = null,
) {
    val scope = remember(model, onReplyClicked, onClickHeader, onHeaderMoreClick, onLongClick) {
        ChatMessageScope(model, onReplyClicked, onClickHeader, onHeaderMoreClick, onLongClick)
    }
    val background = if (model.isHighlighted) MNTheme.colors.fillSelected else Color.Transparent
    val separator = model.lineSeparator
    val position = model.lineSeparatorPosition
    Column(modifier = modifier.background(background)) {
        if (separator != null && position == ChatLineSeparatorPosition.TOP_OUTSIDE) ChatLineSeparator(separator, onReplyClicked)
        Column(modifier = Modifier.padding(contentPadding)) {
            if (separator != null && position == ChatLineSeparatorPosition.TOP_INSIDE) ChatLineSeparator(separator, onReplyClicked)
            model.header?.let { ChatHeader(it, onClickHeader, onHeaderMoreClick) }
            // Follow-on messages and compact rows line up with the text of the sender line.
            val indent = if (model.header?.isCompactMode == false || model.header == null) AVATAR_INDENT else 0.dp
            scope.ChatMessageContent(Modifier.padding(start = indent, top = MNTheme.spaces.spacing025))
            model.reactions?.let {
                ReactionsBarComponent(it, Modifier.padding(start = indent, top = MNTheme.spaces.spacing050))
            }
            if (separator != null && position == ChatLineSeparatorPosition.BOTTOM_INSIDE) ChatLineSeparator(separator, onReplyClicked)
        }
        if (separator != null && position == ChatLineSeparatorPosition.BOTTOM_OUTSIDE) ChatLineSeparator(separator, onReplyClicked)
    }
}

/** The body of the message, drawn by what it holds. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatMessageScope.ChatMessageContent(modifier: Modifier = Modifier) {
    val longClick = onLongClick
    // A tap on the body opens the message's thread (where replies can start), as the replies line does.
    val click = onReplyClicked
    val pressable = if (longClick != null || click != null) Modifier.combinedClickable(onLongClick = longClick?.let { { it() } }, onClick = { click?.invoke() }) else Modifier
    when (val type = model.messageType) {
        is ChatMessageTypeModel.TextMessage -> TextComponent(
            model = TextModel(MNString.fromString(type.text)),
            style = MNTheme.typography.body,
            modifier = modifier.then(pressable),
        )
        is ChatMessageTypeModel.EmojiMessage -> Box(modifier = modifier.then(pressable)) {
            EmojiMessageBubble(type) { click?.invoke() }
        }
        is ChatMessageTypeModel.FileMessage -> Row(
            modifier = modifier
                .clickable { AssetHandler.downloadFileInBackground(AssetData.createForDownload(type.url)) }
                .padding(vertical = MNTheme.spaces.spacing050),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A plain file mark (a rounded block), drawn rather than loaded: shape drawables don't paint in Compose.
            Box(Modifier.size(width = 15.dp, height = 20.dp).background(MNTheme.colors.iconMuted, RoundedCornerShape(3.dp)))
            Spacer(Modifier.width(MNTheme.spaces.spacing100))
            TextComponent(TextModel(MNString.fromString(type.fileName), maxLines = 1), MNTheme.typography.bodyBold)
        }
    }
}

/** A message of emojis only: drawn large without a bubble; a tap runs [onClick]. */
@Composable
fun EmojiMessageBubble(model: ChatMessageTypeModel.EmojiMessage, onClick: () -> Unit) {
    TextComponent(
        model = TextModel(MNString.fromString(model.emojis)),
        style = MNTheme.typography.display,
        modifier = Modifier.clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
    )
}

/** The sender line: avatar (not in compact mode), name with milestone emoji, send time, and "more". */
@Composable
private fun ChatHeader(header: ChatHeaderModel, onClick: (() -> Any?)?, onMoreClick: (() -> Any?)?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (!header.isCompactMode) {
            SingleAvatarComponent(header.avatarModel, MemberAvatarStyle(AvatarSize.SMALL))
            Spacer(Modifier.width(MNTheme.spaces.spacing100))
        }
        val name = listOf(header.displayName, header.gamificationMilestoneEmoji).filter { it.isNotBlank() }.joinToString(" ")
        TextComponent(TextModel(MNString.fromString(name), maxLines = 1), MNTheme.typography.labelLargeBold)
        if (header.showReceived) {
            val sent = TimeKeeper.parseInstant(header.timestamp)
            if (sent != null) {
                Spacer(Modifier.width(MNTheme.spaces.spacing100))
                TextComponent(
                    TextModel(MNString.fromString(DateUtils.getRelativeTimeSpanString(sent.toEpochMilli()).toString())),
                    MNTheme.typography.labelSmall,
                    color = MNTheme.colors.textSecondary,
                )
            }
        }
        if (onMoreClick != null) {
            Spacer(Modifier.weight(1f))
            Box(modifier = Modifier.clickable { onMoreClick() }.padding(MNTheme.spaces.spacing050)) {
                IconComponent(IconModel(R.drawable.ic_more_vert, contentDescription = MNString.fromStringRes(R.string.s7_chat_message_more)))
            }
        }
    }
}

/** A line across the row with a label (e.g. "3 replies"); a tap runs [onClick]. */
@Composable
private fun ChatLineSeparator(separator: ChatLineSeparatorModel, onClick: (() -> Any?)?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(horizontal = 16.dp, vertical = MNTheme.spaces.spacing050),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        Box(Modifier.weight(1f).height(1.dp).background(MNTheme.colors.border))
        TextComponent(TextModel(separator.text), MNTheme.typography.labelSmallBold, color = MNTheme.colors.textSecondary)
        Box(Modifier.weight(1f).height(1.dp).background(MNTheme.colors.border))
    }
}

/** Where the body starts under a sender line with an avatar. */
private val AVATAR_INDENT = 40.dp
