package com.syrino.android.ui.components.semantics

import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Semantics that expose how a composable is drawn (colours as "#AARRGGBB", icon ids, positions),
// so UI tests can assert on them.

val SemanticBackgroundColorKey = SemanticsPropertyKey<String>("SemanticBackgroundColor")
val SemanticTextColorKey = SemanticsPropertyKey<String>("SemanticTextColor")
val SemanticRightBorderColorKey = SemanticsPropertyKey<String>("SemanticRightBorderColor")
val SemanticIconColorKey = SemanticsPropertyKey<String>("SemanticIconColor")
val SemanticIconIdKey = SemanticsPropertyKey<Int>("SemanticIconId")

var SemanticsPropertyReceiver.semanticBackgroundColor by SemanticBackgroundColorKey
var SemanticsPropertyReceiver.semanticTextColor by SemanticTextColorKey
var SemanticsPropertyReceiver.semanticRightBorderColor by SemanticRightBorderColorKey
var SemanticsPropertyReceiver.semanticIconColor by SemanticIconColorKey
var SemanticsPropertyReceiver.semanticIconId by SemanticIconIdKey
