package com.syrino.android.ui.compose.components.iconbutton

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Immutable
import com.syrino.android.app.models.strings.MNString

/** An icon on a filled circle that acts as a button. */
@Immutable
data class FilledIconButtonModel(
    @DrawableRes val icon: Int,
    val contentDescription: MNString,
    val size: FilledIconButtonSize = FilledIconButtonSize.Medium,
    val onClick: () -> Unit,
    val isEnabled: Boolean = true,
)
