/*
 * Bundles what a reactions bar shows and how it responds: grouped reactions alongside the user's
 * own, click handlers, and two display flags, all defaulting to empty, no-op or false.
 */
package com.syrino.android.features.reactions.models

import com.syrino.android.features.reactions.data.CurrentUserEmojiReactionData
import com.syrino.android.features.reactions.data.EmojiReactionData

data class ReactionsBarModel(
  val reactions: List<EmojiReactionData> = emptyList(),
  val onReactionClicked: (EmojiReactionData) -> Unit = {},
  val onReactionLongClicked: (EmojiReactionData) -> Unit = {},
  val currentUserReactions: List<CurrentUserEmojiReactionData> = emptyList(),
  val onAddReactionClicked: () -> Unit = {},
  val showEmptyPickerButton: Boolean = false,
  val showContrastText: Boolean = false,
)
