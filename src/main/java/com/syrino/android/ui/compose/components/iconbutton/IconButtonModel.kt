package com.syrino.android.ui.compose.components.iconbutton

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString

/** An icon that acts as a button: [onClick] runs on a tap; [contentDescription] is its spoken label. */
@Immutable
data class IconButtonModel(
    @DrawableRes val icon: Int,
    val contentDescription: MNString,
    val size: IconButtonSize = IconButtonSize.Medium,
    val style: IconButtonStyle = IconButtonStyle.Default,
    val onClick: () -> Any?,
    val isEnabled: Boolean = true,
)
