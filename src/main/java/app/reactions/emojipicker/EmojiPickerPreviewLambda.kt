/*
 * Renders the custom emoji picker's content at full width for a Compose preview. It is backed by a
 * mock recent-emoji provider and a mock emoji service, with standard sizing.
 */
package app.reactions.emojipicker

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.features.reactions.constants.CustomEmojiPickerSize
import com.syrino.android.features.reactions.models.CustomEmojiPickerModel
import com.syrino.android.features.reactions.screens.CustomEmojiPicker
import com.syrino.android.features.reactions.screens.MockRecentProvider
import com.syrino.android.features.reactions.screens.emojiServiceMock

@Composable
fun EmojiPickerPreviewLambda() {
    val previewProvider = MockRecentProvider()
    val previewModel = CustomEmojiPickerModel(previewProvider).apply {
        emojiService = emojiServiceMock
        emojiPickerSize = CustomEmojiPickerSize.Standard
        // Selection does nothing here, so tapping an emoji in the preview has no effect.
        onEmojiSelected = {
            // Preview: emoji selected callback
        }
    }
    CustomEmojiPicker(model = previewModel).EmojiPickerContent(Modifier.fillMaxWidth())
}
