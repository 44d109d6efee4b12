/*
 * Emits one EmojiItem per emoji in the given list state inside a flow row. Each item is wired to
 * the picker model's selection callback, text style, spacing and emoji service. Both branches of
 * the choice render identically, so any choice value gives the same row.
 */
package app.reactions.emojipicker

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.screens.CustomEmojiPicker
import com.syrino.android.features.reactions.screens.EmojiItem

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.EmojiRowContent(
    choice: Int,
    emojiListState: MutableState<List<Emoji>>,
    picker: CustomEmojiPicker,
) {
    when (choice) {
        0 -> {
            // Reading emojiListState.value during composition subscribes this content to the
            // state, so a new list recomposes the row in the list's order.
            emojiListState.value.forEach { emoji ->
                EmojiItem(
                    emoji,
                    { picker.model.onEmojiSelected(it.char) },
                    picker.model.emojiPickerSize.emojiTextStyle(),
                    picker.model.emojiPickerSize.emojiSpacing(),
                    picker.model.emojiService,
                )
            }
        }

        else -> {
            emojiListState.value.forEach { emoji ->
                EmojiItem(
                    emoji,
                    { picker.model.onEmojiSelected(it.char) },
                    picker.model.emojiPickerSize.emojiTextStyle(),
                    picker.model.emojiPickerSize.emojiSpacing(),
                    picker.model.emojiService,
                )
            }
        }
    }
}
