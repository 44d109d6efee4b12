package com.syrino.android.features.search.components

import com.syrino.android.data.models.Event

/** The event has a picture to show as its thumbnail (its main image, else its header image). */
val Event.hasImageThumbnail: Boolean
    get() = imageThumbnail.isNotBlank()
