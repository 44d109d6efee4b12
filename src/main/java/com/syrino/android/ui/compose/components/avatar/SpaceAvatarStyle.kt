/*
 * Space avatars have a configurable size, defaulting to MEDIUM, and a fixed square shape.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

@Immutable
data class SpaceAvatarStyle(
    override val size: AvatarSize = AvatarSize.MEDIUM,
): AvatarStyle {
    /**
     * Sits in the body, so equals and copy never consider it.
     */
    override val shape = SingleAvatarShape.SQUARE
}
