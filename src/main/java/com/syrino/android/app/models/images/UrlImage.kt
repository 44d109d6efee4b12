package com.syrino.android.app.models.images

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AspectRatio

/**
 * An image loaded from [url]; [placeholder] shows while it loads and when it fails. A [ratio]
 * fixes the width to height of its slot; without one the slot follows the loaded image.
 */
data class UrlImage(
    val url: String,
    val placeholder: ImageResourceId? = null,
    val contentDescription: MNString,
    val ratio: AspectRatio? = null,
)
