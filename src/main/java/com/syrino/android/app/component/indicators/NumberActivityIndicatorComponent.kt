/*
 * Draws a count badge in Compose: the count string is resolved with the current context and shown
 * bold on one line, on a warning-coloured CircleShape box at least 18dp each way. CircleShape
 * rounds the shorter side fully, so a box that is wider than tall becomes a pill.
 */
package com.syrino.android.app.component.indicators

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.LocalMNColors

/**
 * The badge is never smaller than this in either direction, so a one-digit count fills a round
 * 18dp badge.
 */
private val IndicatorMinSize = 18.dp

/**
 * A badge with a count of new activity (unread messages, notifications). A single digit makes a
 * round badge; longer counts stretch it into a pill.
 */
@Composable
fun NumberActivityIndicator(count: MNString, modifier: Modifier = Modifier) {
    val colors = LocalMNColors.current
    val text = count.get(LocalContext.current)
    Box(
        modifier = modifier
            .defaultMinSize(minWidth = IndicatorMinSize, minHeight = IndicatorMinSize)
            .background(colors.fillWarning, CircleShape)
            .padding(horizontal = 5.dp),
        contentAlignment = Alignment.Center,
    ) {
        // With only one line allowed, a longer count widens the box, plus its 5dp side padding,
        // instead of wrapping.
        Text(
            text = text,
            color = colors.textOnBadge,
            fontSize = 11.sp,
            lineHeight = 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            maxLines = 1,
        )
    }
}
