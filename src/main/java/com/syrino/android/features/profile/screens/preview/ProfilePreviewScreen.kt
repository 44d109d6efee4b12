package com.syrino.android.features.profile.screens.preview

import com.syrino.android.ui.compose.components.avatar.AvatarSize

/** The size of the member's avatar on the profile preview (read by app.ui.actions.ScreenSwitchAction). */
@JvmField
val avatarSize: AvatarSize = AvatarSize.LARGE
