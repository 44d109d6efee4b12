/*
 * Draws one clickable badge tile in a lazy list, sized and rounded to match a single avatar of the
 * given style, with a secondary fill and a centred icon. The icon's drawable is chosen from the
 * current layout direction.
 */
package app.badges

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel

/**
 * Clickable badge bar item sized like a single avatar, showing an icon that follows the layout direction.
 */
@Composable
fun LazyItemScope.BadgeBarItem(
    style: BadgeAvatarStyle,
    onClick: () -> Unit
) {
    // Modifier order matters: clip comes before clickable and background, so the touch ripple and
    // the fill both follow the rounded corners instead of the square bounds.
    Box(
        Modifier.size(style.size.singleAvatarSize.diameter)
            .clip(RoundedCornerShape(style.size.singleAvatarSize.squareCornerRadius))
            .clickable(onClick = onClick)
            .background(MNTheme.colors.fillSecondary),
        contentAlignment = Alignment.Center
    ) {
        // Left-to-right layouts use the megahorn_right drawable and right-to-left layouts use
        // megahorn_left, so the icon variant follows the reading direction.
        val pictureRes = if (LocalLayoutDirection.current == LayoutDirection.Ltr) {
            com.syrino.android.R.drawable.megahorn_right
        } else {
            com.syrino.android.R.drawable.megahorn_left
        }
        // The icon is tinted with the theme icon colour, and its last argument is passed by
        // position as null.
        IconComponent(
            IconModel(
                icon = pictureRes,
                color = MNTheme.colors.icon,
                contentDescription = MNString.EMPTY,
                null
            )
        )
    }
}
