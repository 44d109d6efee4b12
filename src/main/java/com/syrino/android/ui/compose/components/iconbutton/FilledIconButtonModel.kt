package com.syrino.android.ui.compose.components.iconbutton

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString

/** An icon on a filled circle that acts as a button. */
@Immutable
data class FilledIconButtonModel(
    val size: FilledIconButtonSize = FilledIconButtonSize.Medium,
    @DrawableRes val icon: Int,
    val contentDescription: MNString,
    val onClick: () -> Unit,
    val isEnabled: Boolean = true,
)
