package com.syrino.android.ui.compose.components.text

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.models.strings.MNString

/**
 * What a text component shows: the text, its colour ([Color.Unspecified] takes the theme's
 * primary text colour), a line limit and how text past it is cut.
 */
@Immutable
data class TextModel(
    val text: MNString,
    val color: Color = Color.Unspecified,
    val maxLines: Int = Int.MAX_VALUE,
    val truncationMode: TextOverflow = TextOverflow.Clip,
)
