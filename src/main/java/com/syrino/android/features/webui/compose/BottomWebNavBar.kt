/*
 * Lays out a full-width row of four controls: two arrow buttons for page history, then refresh and
 * share text buttons. Every click goes to a lambda in `BottomWebNavBarModel`. Because the model's
 * fields are read-only values, the enabled state of the history buttons changes only when the bar
 * is composed again with a new model.
 */
package com.syrino.android.features.webui.compose

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme

/**
 * The web screen's bottom bar: back and forward through the page's history (each disabled when
 * there is nowhere to go), reload, and share the page.
 */
@Composable
fun BottomWebNavBar(model: BottomWebNavBarModel, modifier: Modifier = Modifier)
{
    // `SpaceBetween` puts the first and last buttons at the row's edges and spreads the rest
    // evenly. The test tag lets UI tests find the bar.
    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .fillMaxWidth()
            .background(MNTheme.colors.surface)
            .padding(horizontal = MNTheme.spaces.spacing100)
            .testTag("Bottom Web Nav Bar"),
    ) {
        // Back uses the arrow drawable unrotated (0°).
        HistoryButton(R.string.s7_hub_web_back, model.canGoBack, 0f) { model.onBack() }
        // Forward reuses the same back-arrow drawable, turned 180° so it points the other way.
        HistoryButton(R.string.s7_hub_web_forward, model.canGoForward, 180f) { model.onForward() }
        TextButton(onClick = { model.onRefresh() }) {
            Text(stringResource(R.string.s7_hub_web_refresh), color = MNTheme.colors.textPrimary)
        }
        TextButton(onClick = { model.onShare() }) {
            Text(stringResource(R.string.s7_hub_web_share), color = MNTheme.colors.textPrimary)
        }
    }
}

@Composable
private fun HistoryButton(@StringRes label: Int, enabled: Boolean, rotation: Float, onClick: () -> Unit)
{
    // When disabled, `IconButton` ignores clicks. The tint below is switched separately, so a
    // disabled arrow also looks inactive.
    IconButton(onClick = onClick, enabled = enabled) {
        // The label string serves as the content description for accessibility, since the icon
        // shows no text.
        Icon(
            painter = painterResource(R.drawable.ic_arrow_back),
            contentDescription = stringResource(label),
            tint = if (enabled) MNTheme.colors.icon else MNTheme.colors.textInactive,
            modifier = Modifier
                .size(MNTheme.spaces.spacing300)
                .rotate(rotation),
        )
    }
}
