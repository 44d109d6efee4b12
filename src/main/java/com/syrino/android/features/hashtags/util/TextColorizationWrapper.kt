/*
 * Pairs a colour with integer start and end positions, compared by value.
 */
package com.syrino.android.features.hashtags.util

import com.syrino.android.app.models.colors.MNColor

data class TextColorizationWrapper(
  val color: MNColor,
  val start: Int,
  val end: Int
)
