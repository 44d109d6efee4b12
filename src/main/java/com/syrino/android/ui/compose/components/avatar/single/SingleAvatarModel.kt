package com.syrino.android.ui.compose.components.avatar.single

import androidx.compose.runtime.Immutable
import com.syrino.android.ui.compose.components.image.ImageModel

/** One avatar: its picture and the indicator dot on its edge. */
@Immutable
data class SingleAvatarModel(
    val imageModel: ImageModel,
    val avatarIndicator: SingleAvatarIndicator = SingleAvatarIndicator.NONE,
)
