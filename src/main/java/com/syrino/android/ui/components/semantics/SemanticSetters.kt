/*
 * Adds semantics keys for font weight, text size and list position, and setters that write these
 * and two of the colour keys onto a semantics receiver so UI tests can read how a node is styled.
 */
package com.syrino.android.ui.components.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

val SemanticFontWeightKey = SemanticsPropertyKey<FontWeight?>("SemanticFontWeight")
val SemanticTextSizeKey = SemanticsPropertyKey<TextUnit>("SemanticTextSize")
val SemanticPositionKey = SemanticsPropertyKey<Int>("SemanticPosition")

fun SemanticsPropertyReceiver.setSemanticBackgroundColor(color: String) = set(SemanticBackgroundColorKey, color)

fun SemanticsPropertyReceiver.setSemanticTextColor(color: String) = set(SemanticTextColorKey, color)

fun SemanticsPropertyReceiver.setSemanticFontWeight(weight: FontWeight?) = set(SemanticFontWeightKey, weight)

fun SemanticsPropertyReceiver.setSemanticTextSize(size: TextUnit) = set(SemanticTextSizeKey, size)

/** The item's index in its list. */
fun setSemanticPosition(receiver: SemanticsPropertyReceiver, position: Int) = receiver.set(SemanticPositionKey, position)
