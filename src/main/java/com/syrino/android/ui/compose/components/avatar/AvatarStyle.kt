/*
 * Common contract for avatar styles, each pairing a SingleAvatarShape with an AvatarSize.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

@Immutable
interface AvatarStyle {
    val shape: SingleAvatarShape
    val size: AvatarSize
}
