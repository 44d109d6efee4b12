package com.syrino.android.features.reactions.models

import androidx.compose.ui.graphics.Color
import com.syrino.android.features.reactions.constants.DefaultEmojiPickerSize

class DefaultEmojiPickerModel : BaseEmojiPickerModel() {

  override val emojiPickerSize: DefaultEmojiPickerSize = DefaultEmojiPickerSize.Medium

  /**
   * Always null here, meaning no background colour is supplied.
   */
  val backgroundColor: Color?
    get() = null
}
