/*
 * Avatar style that takes only a size, defaulting to MEDIUM, and always uses a circular shape.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

@Deprecated("Non semantic style, use a semantic one below or make a new semantic one")
@Immutable
data class BasicAvatarStyle(
    override val size: AvatarSize = AvatarSize.MEDIUM,
): AvatarStyle {
    /**
     * Declared in the body rather than the constructor, so equals and copy leave it out.
     */
    override val shape = SingleAvatarShape.CIRCLE
}
