/*
 * Default badge bar style with fixed values, small avatars and 8 dp between items, returned the
 * same by every instance.
 */
package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.AvatarSize

@Immutable
class DefaultBadgeBarStyle : BadgeBarStyle {
    override val avatarSize: AvatarSize = AvatarSize.SMALL
    override val itemSpacing: Dp = 8.dp
}
