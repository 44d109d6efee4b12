/*
 * Base for emoji picker models: a size plus a selection callback that does nothing by default.
 */
package com.syrino.android.features.reactions.models

import com.syrino.android.features.reactions.constants.BaseEmojiPickerSize

abstract class BaseEmojiPickerModel {

  abstract val emojiPickerSize: BaseEmojiPickerSize

  open var onEmojiSelected: (emoji: String) -> Unit = { }
}
