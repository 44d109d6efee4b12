/*
 * Shows an Android view emoji picker in Compose: the model builds the view from the context, and
 * the picker takes the full width up to the model's maximum height.
 */
package com.syrino.android.features.reactions.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.syrino.android.features.reactions.models.DefaultEmojiPickerModel

class DefaultEmojiPicker(
    override val model: DefaultEmojiPickerModel
) : BaseEmojiPicker<DefaultEmojiPickerModel>() {

    @Composable
    override fun EmojiPickerContent(modifier: Modifier) {
        // AndroidView calls the factory when it first creates the view, not on every
        // recomposition, so the controller is not rebuilt each time.
        AndroidView(
            factory = { context -> model.createController(context) },
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = model.emojiPickerSize.maxHeight),
        )
    }
}
