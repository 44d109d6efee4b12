/*
 * Both size and shape are required constructor values with no defaults, so both take part in
 * equality.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

@Immutable
data class NotificationAvatarStyle(
    override val size: AvatarSize,
    override val shape: SingleAvatarShape,
): AvatarStyle
