/*
 * Renders one day of a streak calendar as a lazy-list item: for the given index it lays out the
 * day's cell from the model's streaks, can add a short month label under it, and ends with a
 * spacer. The label appears when the next listed day falls in another month, so the last listed
 * day of each month gets one and the final day in the list never does. The public invoke has the
 * lazy-item signature and passes the scope, index, composer and change flags on to the content
 * lambda.
 */
package app.ui.lambdas2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.components.StreakCalendarDay
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer025
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import java.time.ZonedDateTime

class StreakDayItem(
    val days: List<ZonedDateTime>,
    val model: StreakCalendarModel
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    // The day column at the item's index; the class is the compiled form of this lambda.
    private val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        val day = days[index]
        val nextDay = days.getOrNull(index + 1)
        // The last day before a month change carries the month label
        val showMonth = nextDay.isNotNull() && nextDay?.month != day.month

        Row {
        // The fixed 18 dp width keeps the day columns the same width whether or not a label is
        // present.
        Column(
            modifier = Modifier.width(18.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            StreakCalendarDay(calendarDay = day, streaks = model.streaks)
            if (showMonth) {
                TextComponent(
                    TextModel(
                        text = day.format(
                            DateTimeFormat.Fixed.MONTH_SHORT.newFormat
                        ).toMNString(),
                        color = MNTheme.colors.textSecondary
                    ),
                    style = MNTheme.typography.labelSmall,
                    modifier = Modifier.wrapContentSize(
                        align = Alignment.CenterStart, unbounded = true
                    ),
                )
            }
        }

        // A labelled day gets the wider spacer, which leaves room for the overflowing month text
        // before the next column.
        if (showMonth) {
            HorizontalSpacer100()
        } else {
            HorizontalSpacer025()
        }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        (content as Any as Function4<LazyItemScope, Int, Composer, Int, Unit>).invoke(itemScope, index, composer, changed)
    }
}
