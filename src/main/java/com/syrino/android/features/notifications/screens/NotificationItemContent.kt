/*
 * Draws one notification as a tappable column of its text and, when one can be formatted, its
 * date. The weight is chosen from notification.read when the row composes;
 * NotificationManager.markNotificationAsRead sets that flag and broadcasts, and
 * NotificationFragment's version key recomposes the list on that broadcast.
 */
package com.syrino.android.features.notifications.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.deferred.DeferredValue
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.NotificationData

/**
 * One row of the notification list: its text (bold while unread) and when it happened. A tap on
 * the row marks it read and follows its link (DeferredValue kind 8).
 */
@Composable
fun NotificationItemContent(notification: NotificationData, modifier: Modifier = Modifier)
{
    // clickable comes before the padding, so the padded area is part of the tap target too.
    Column(modifier = modifier.clickable { DeferredValue(notification, 8).invoke() }.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(
            text = notification.text,
            style = MaterialTheme.typography.bodyMedium,
            color = MNTheme.colors.textPrimary,
            fontWeight = if (notification.read) FontWeight.Normal else FontWeight.SemiBold,
        )
        val date = TimeKeeper.formatMonthDayYear(notification.createdAt)
        // An empty formatted date leaves out the whole second line, its top padding included.
        if (date.isNotEmpty()) {
            Text(
                text = date,
                style = MaterialTheme.typography.labelSmall,
                color = MNTheme.colors.textSecondary,
                modifier = Modifier.padding(top = 2.dp),
            )
        }
    }
}
