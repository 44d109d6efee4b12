package com.syrino.android.app.component.indicators

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.LocalMNColors

private val CoachmarkSize = 10.dp
private val CoachmarkBorder = 1.5.dp

/**
 * A dot in the theme colour that points the user at something new (on a bottom tab, for one);
 * ringed in the background colour so it stands out over icons.
 */
@Composable
fun CoachmarkIndicator(modifier: Modifier = Modifier) {
    val colors = LocalMNColors.current
    Box(
        modifier
            .size(CoachmarkSize)
            .border(CoachmarkBorder, colors.background, CircleShape)
            .background(colors.fillButtonTheme, CircleShape)
    )
}
