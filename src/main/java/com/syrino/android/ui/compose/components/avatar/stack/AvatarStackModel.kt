package com.syrino.android.ui.compose.components.avatar.stack

import androidx.compose.runtime.Immutable

/** The avatars of an overlapping row, first drawn on top. */
@Immutable
class AvatarStackModel(val avatarItems: List<AvatarStackItem> = emptyList())
