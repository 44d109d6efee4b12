/*
 * Draws one day of a streak calendar as a 16 dp square with 3 dp rounded corners and 1 dp padding.
 * A streak day uses the theme's button colour and any other day the secondary fill.
 */
package com.syrino.android.features.profile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.profile.data.StreakData
import java.time.ZonedDateTime

/** One day cell of a streak calendar: filled in the network's colour on a streak day. */
@Composable
fun StreakCalendarDay(calendarDay: ZonedDateTime, streaks: List<StreakData>) {
    // Compares calendar dates only, inclusive at both ends. With a streak from 1 to 4 March, 4
    // March is filled and 5 March is not. A streak without a readable end counts as still running,
    // and one without a readable start never matches.
    val isStreakDay = StreakCalendarModel.isStreakDay(calendarDay, streaks)
    Box(
        modifier = Modifier
            .padding(1.dp)
            .size(16.dp)
            .background(
                color = if (isStreakDay) MNTheme.colors.fillButtonTheme else MNTheme.colors.fillSecondary,
                shape = RoundedCornerShape(3.dp)
            )
    )
}
