/*
 * Badge avatars have a configurable size, defaulting to MEDIUM, and a fixed square shape.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

@Immutable
data class BadgeAvatarStyle(
    override val size: AvatarSize = AvatarSize.MEDIUM,
): AvatarStyle {
    /**
     * Declared in the body, so data-class equals, copy and toString ignore it.
     */
    override val shape = SingleAvatarShape.SQUARE
}
