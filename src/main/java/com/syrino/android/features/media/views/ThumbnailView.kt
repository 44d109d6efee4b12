package com.syrino.android.features.media.views

import android.content.Context
import android.util.AttributeSet
import com.syrino.android.ui.views.AsyncImageView

/**
 * A cropped preview image of a search result or card (a post's main image, a link's image, an
 * event's cover), loaded from its url.
 */
class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AsyncImageView(context, attrs, defStyle) {

    /** The url last shown, so that rebinding the same row does not reload it. */
    var imageUrl: String? = null
        private set

    init {
        scaleType = ScaleType.CENTER_CROP
        adjustViewBounds = false
    }

    /** Shows the image at [url]; a blank url shows the error image. */
    fun setImageUrl(url: String?) {
        if (url == imageUrl && drawable != null) return
        imageUrl = url
        load(url)
    }

    /** Shows the thumbnail at [url] (a card's background, say), fading it in once loaded. */
    fun loadThumbnail(url: String?) {
        if (url == imageUrl && drawable != null) return
        imageUrl = url
        alpha = 0f
        load(url, defaultErrorImage, null) { animate().alpha(1f).setDuration(FADE_IN_MS).start() }
    }

    private companion object {
        const val FADE_IN_MS = 150L
    }
}
