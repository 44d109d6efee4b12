package com.syrino.android.ui.compose.components.text

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.clickable
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import com.syrino.android.app.theme.MNTextStyle

/**
 * [text] cut to [collapsedMaxLines] lines with an ellipsis; a tap on a cut text shows it whole,
 * and a tap on the whole text collapses it again.
 */
@Composable
fun ExpandableTextComponent(
    text: String,
    style: MNTextStyle,
    collapsedMaxLines: Int,
    modifier: Modifier = Modifier,
) {
    var expanded by rememberSaveable(text) { mutableStateOf(false) }
    var overflowing by rememberSaveable(text) { mutableStateOf(false) }
    Text(
        text = if (style.isAllCaps) text.uppercase() else text,
        style = style.style,
        maxLines = if (expanded) Int.MAX_VALUE else collapsedMaxLines,
        overflow = TextOverflow.Ellipsis,
        onTextLayout = { result -> if (!expanded) overflowing = result.hasVisualOverflow },
        modifier = modifier
            .animateContentSize()
            .clickable(enabled = expanded || overflowing) { expanded = !expanded },
    )
}
