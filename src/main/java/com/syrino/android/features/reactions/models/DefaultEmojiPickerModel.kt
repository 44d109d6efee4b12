package com.syrino.android.features.reactions.models

import android.content.Context
import androidx.compose.ui.graphics.Color
import androidx.emoji2.emojipicker.EmojiPickerView
import com.syrino.android.features.reactions.constants.DefaultEmojiPickerSize

class DefaultEmojiPickerModel : BaseEmojiPickerModel() {

  override val emojiPickerSize: DefaultEmojiPickerSize = DefaultEmojiPickerSize.Medium

  /**
   * Always null here, meaning no background colour is supplied.
   */
  val backgroundColor: Color?
    get() = null

  /**
   * Builds the platform emoji picker view; a picked emoji goes to [onEmojiSelected] as read at
   * pick time, so a handler set later still receives it.
   */
  fun createController(context: Context): EmojiPickerView =
    EmojiPickerView(context).apply {
      setOnEmojiPickedListener { item -> onEmojiSelected(item.emoji) }
    }
}
