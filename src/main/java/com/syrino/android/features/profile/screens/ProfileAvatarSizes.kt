package com.syrino.android.features.profile.screens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The size of the member's avatar at the top of a profile. */
val profileAvatarSize: Dp = 96.dp

/** The size of the avatar on the profile edit screen, above its fields. */
val profileEditAvatarSize: Dp = 80.dp
