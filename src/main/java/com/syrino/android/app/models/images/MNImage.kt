package com.syrino.android.app.models.images

import com.syrino.android.app.models.strings.MNString

/**
 * An image an image component can show: a bundled drawable ([ImageResourceId]) or one loaded
 * from a URL ([UrlImage]).
 */
sealed interface MNImage
{
    /** Read by accessibility services; EMPTY marks a decorative image. */
    val contentDescription: MNString
}
