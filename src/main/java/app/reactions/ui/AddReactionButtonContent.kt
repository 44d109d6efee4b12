/*
 * Draws the add-reaction button's icon as a composable lambda body. Unless Compose lets it skip,
 * it takes the theme's icon tint and a content description from a string resource, wraps them with
 * iconResId in an IconModel and passes that to IconComponent, padded by the theme's spacing050 and
 * sized to iconSize in dp.
 */
package app.reactions.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.icon.IconComponentKt
import com.syrino.android.ui.compose.components.icon.IconModel

import themehelpers.ThemeHelpers

class AddReactionButtonContent(
    val iconResId: Int,
    val iconSize: Float,
) : Function2<Composer, Int, Unit> {

    override fun invoke(p1: Composer, p2: Int) {
        // When the low two changed bits equal 2 and the composer is skipping, nothing changed, so
        // the earlier output is kept and the body does not run.
        if (p2 and 3 == 2 && p1.skipping) {
            p1.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -634770803,
                p2,
                -1,
                "com.syrino.android.features.reactions.components.AddReactionButton.<anonymous> (ReactionsBarComponent.kt:127)"
            )
        }
        val theme = MNTheme
        val tint = ThemeHelpers.iconTint(theme, p1, 6)
        val fromStringRes = MNString.Companion.fromStringRes(2131888029)
        val modifier = Modifier.Companion
        IconComponentKt.IconComponent(
            IconModel(iconResId, tint, fromStringRes, null),
            modifier.padding(theme.getSpaces(p1, 6).spacing050).size(Dp(iconSize)),
            p1,
            0,
            0
        )
        // Closes the trace section that traceEventStart opened above.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
