/*
 * Draws a centred title and body for a notification list with nothing in it; the caller's modifier
 * is applied before the width, padding and test tag.
 */
package com.syrino.android.features.notifications.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme

/** What the notifications list shows while the member has no notifications. */
@Composable
fun NotificationsEmptyState(modifier: Modifier = Modifier)
{
    // The test tag lets UI tests find this state by its exact string, so a test looking it up
    // stops finding it if the string changes.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 32.dp, vertical = 48.dp)
            .testTag("Notifications Empty State"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // textAlign is needed besides the column's alignment: a title that wraps fills the width,
        // and only textAlign centres its lines.
        Text(
            text = stringResource(R.string.notifications_empty_title),
            style = MNTheme.typography.heading3.style,
            color = MNTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.notifications_empty_body),
            style = MNTheme.typography.body.style,
            color = MNTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
    }
}
