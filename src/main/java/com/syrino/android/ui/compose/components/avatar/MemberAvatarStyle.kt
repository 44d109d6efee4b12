/*
 * Member avatars have a configurable size, defaulting to MEDIUM, and a fixed circular shape.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

@Immutable
data class MemberAvatarStyle(
    override val size: AvatarSize = AvatarSize.MEDIUM,
): AvatarStyle {
    /**
     * As a body property, it stays outside data-class equality and copy.
     */
    override val shape = SingleAvatarShape.CIRCLE
}
