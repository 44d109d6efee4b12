package com.syrino.android.features.media.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.syrino.android.ui.views.AsyncImageView

/** A cropped preview image (e.g. a video's or a background's thumbnail). */
class ThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AsyncImageView(context, attrs, defStyle)
{
    init
    {
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    /** Shows the image at [url]; a blank url shows the placeholder. */
    fun loadThumbnail(url: String?)
    {
        load(url?.takeIf { it.isNotBlank() })
    }
}
