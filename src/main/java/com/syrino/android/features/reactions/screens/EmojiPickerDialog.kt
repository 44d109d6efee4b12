/*
 * Shows an emoji picker inside a small dialog and passes the chosen emoji back to the caller. The
 * body builds a recent-emoji provider from the view context and wraps it in a picker model. The
 * model's selection callback forwards the emoji to onEmojiSelected and then pops the dialog, and
 * the model's content is drawn in a top-start Box.
 */
package com.syrino.android.features.reactions.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import com.syrino.android.features.reactions.models.CustomEmojiPickerModel
import com.syrino.android.features.reactions.services.AppRecentEmojiProvider
import com.syrino.android.ui.compose.components.popups.PopupLayoutState
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogModel
import com.syrino.android.ui.dialogs.compose.SmallDialogScope

class EmojiPickerDialog private constructor(
    val onEmojiSelected: (String) -> Unit,
    // The same state instance is handed to the base dialog, which exposes it.
    popupLayoutState: PopupLayoutState,
) : BaseSmallDialog<SmallDialogModel>(popupLayoutState) {

    /**
     * The public constructor always builds the popup state itself, so callers cannot pick the
     * layout.
     */
    constructor(onEmojiSelected: (String) -> Unit) : this(onEmojiSelected, PopupLayoutState())

    override val viewModel = SmallDialogModel()

    @Composable
    override fun SmallDialogScope.Body() {
        val provider = AppRecentEmojiProvider(viewContext)
        val model = CustomEmojiPickerModel(recentEmojiProvider = provider).apply {
            // The callback is remembered against the dialog, the model and the body scope. It
            // sends the emoji to the caller before popBackStack runs, so the selection is
            // delivered before the dialog is popped.
            onEmojiSelected = remember(this@EmojiPickerDialog, this, this@Body) {
                { emoji: String ->
                    this@EmojiPickerDialog.onEmojiSelected(emoji)
                    popBackStack()
                }
            }
        }
        // The test tag lets Compose UI tests find the picker by this exact string.
        Box(
            modifier = Modifier.testTag("Emoji Picker Dialog"),
            contentAlignment = Alignment.TopStart
        ) {
            CustomEmojiPicker(model = model).EmojiPickerContent(Modifier)
        }
    }
}
