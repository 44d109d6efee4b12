package com.syrino.android.app.models.images

import com.syrino.android.app.models.strings.MNString

/** An image loaded from [url]; [placeholder] shows while it loads and when it fails. */
data class UrlImage(
    val url: String,
    val placeholder: ImageResourceId? = null,
    val contentDescription: MNString,
)
