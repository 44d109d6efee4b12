package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.AvatarStyle
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle

/** How a row of overlapping avatars is drawn: each avatar's style and how far each covers the one before. */
@Immutable
data class AvatarStackStyle(
    @Suppress("DEPRECATION") val avatarStyle: AvatarStyle = BasicAvatarStyle(),
    val overlap: Dp = 8.dp,
)
