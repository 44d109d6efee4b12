package com.syrino.android.features.profile.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Running text of a profile section: [text] in the body style, secondary text in the secondary
 * colour, cut to [maxLines] lines when given.
 */
@Composable
fun BodyText(
    text: MNString,
    isSecondary: Boolean = false,
    modifier: Modifier = Modifier,
    maxLines: Int? = null,
) {
    TextComponent(
        TextModel(text),
        MNTheme.typography.body,
        modifier,
        color = if (isSecondary) MNTheme.colors.textSecondary else MNTheme.colors.text,
        maxLines = maxLines,
    )
}
