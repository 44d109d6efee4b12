package com.syrino.android.features.chat.compose.models

import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.chat.compose.enums.ChatLineSeparatorPosition
import com.syrino.android.features.reactions.models.ReactionsBarModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel

/**
 * What a chat message row shows: its sender line ([header], none for a follow-on message of the
 * same sender), its body ([messageType]), its reactions (none hides the bar), and a separator line
 * (e.g. "3 replies") at [lineSeparatorPosition]. A highlighted row (the message a link led to)
 * is tinted.
 */
@Immutable
data class ChatMessageModel(
    val header: ChatHeaderModel? = null,
    val messageType: ChatMessageTypeModel,
    val reactions: ReactionsBarModel? = null,
    val lineSeparator: ChatLineSeparatorModel? = null,
    val lineSeparatorPosition: ChatLineSeparatorPosition = ChatLineSeparatorPosition.BOTTOM_OUTSIDE,
    val isHighlighted: Boolean = false,
)

/**
 * The sender line of a chat message: the sender's avatar and name, the milestone emoji they
 * reached, and when the message was sent ([timestamp], as the server sent it). A compact line
 * leaves the avatar out; [showReceived] shows the send time.
 */
@Immutable
data class ChatHeaderModel(
    val showReceived: Boolean = true,
    val isCompactMode: Boolean = false,
    val avatarModel: SingleAvatarModel,
    val displayName: String,
    val timestamp: String,
    val gamificationMilestoneEmoji: String = "",
)

/** The text of a line across a chat row, such as the reply count under a thread's message. */
@Immutable
data class ChatLineSeparatorModel(val text: MNString)

/** The body of a chat message, by what it holds. */
@Immutable
sealed class ChatMessageTypeModel
{
    /** Plain text (links in it open when tapped). */
    data class TextMessage(val text: String) : ChatMessageTypeModel()

    /** Only emojis (a few): drawn large, without a bubble. */
    data class EmojiMessage(val emojis: String) : ChatMessageTypeModel()

    /** A file the message links to: its name; a tap downloads [url]. */
    data class FileMessage(val fileName: String, val url: String) : ChatMessageTypeModel()

    companion object
    {
        /** Messages of at most this many emojis (and nothing else) are drawn as emoji messages. */
        const val MAX_EMOJI_MESSAGE_LENGTH = 3

        /** The body of a message of [type] with [text]. */
        @JvmStatic
        fun from(type: String, text: String): ChatMessageTypeModel
        {
            val trimmed = text.trim()
            if (type == "file")
            {
                val url = Regex("https?://\\S+").find(trimmed)?.value ?: trimmed
                return FileMessage(url.substringBefore('?').substringAfterLast('/'), url)
            }
            return if (isEmojiOnly(trimmed)) EmojiMessage(trimmed) else TextMessage(text)
        }

        /** True for 1 to [MAX_EMOJI_MESSAGE_LENGTH] emojis and nothing else. */
        @JvmStatic
        fun isEmojiOnly(text: String): Boolean
        {
            if (text.isEmpty()) return false
            var count = 0
            var joined = false
            var flagHalf = false
            var i = 0
            while (i < text.length)
            {
                val cp = text.codePointAt(i)
                val type = Character.getType(cp)
                val isJoiner = cp == 0x200D || cp == 0xFE0F || type == Character.NON_SPACING_MARK.toInt() ||
                    type == Character.ENCLOSING_MARK.toInt() || cp in 0x1F3FB..0x1F3FF
                when
                {
                    isJoiner -> Unit
                    type == Character.OTHER_SYMBOL.toInt() || type == Character.SURROGATE.toInt() -> if (!joined && !flagHalf) count++
                    else -> return false
                }
                // A symbol after a zero-width joiner is part of the emoji before it (a family, a couple).
                joined = cp == 0x200D
                // A flag is two regional indicator letters: the second is part of the first.
                flagHalf = cp in 0x1F1E6..0x1F1FF && !flagHalf
                i += Character.charCount(cp)
            }
            return count in 1..MAX_EMOJI_MESSAGE_LENGTH
        }
    }
}
