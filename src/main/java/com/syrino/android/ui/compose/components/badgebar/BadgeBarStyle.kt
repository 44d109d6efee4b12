/*
 * Settings every badge bar style must supply: the avatar size and the spacing between items.
 */
package com.syrino.android.ui.compose.components.badgebar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import com.syrino.android.ui.compose.components.avatar.AvatarSize

@Immutable
interface BadgeBarStyle {
    val avatarSize: AvatarSize
    val itemSpacing: Dp
}
