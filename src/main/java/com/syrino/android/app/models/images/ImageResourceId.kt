package com.syrino.android.app.models.images

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.ColorFilter
import com.syrino.android.app.models.strings.MNString

/** A bundled drawable, optionally tinted through [colorFilter]. */
data class ImageResourceId(
    @DrawableRes val id: Int,
    val colorFilter: ColorFilter? = null,
    val contentDescription: MNString,
)
