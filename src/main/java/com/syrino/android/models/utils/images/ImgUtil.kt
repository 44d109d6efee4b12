package com.syrino.android.models.utils.images

import android.net.Uri
import com.syrino.android.data.constants.ImageFillMode
import com.syrino.android.data.constants.ImageScale

/** Image URLs sized for where they are shown, so the server sends no more pixels than needed. */
object ImgUtil {

    const val PARAM_WIDTH = "width"
    const val PARAM_HEIGHT = "height"
    const val PARAM_SCALE = "scale"
    const val PARAM_FILL = "fill"

    /**
     * [url] with the wanted size (pixels, 0 or less leaves it free), the way the image is fitted
     * ([scale]) and, for FIT, how the uncovered space is filled ([fillMode]). Blank or non-http
     * URLs (local files, resources) are returned unchanged.
     */
    @JvmStatic
    @JvmOverloads
    fun generateImagePath(
        url: String?,
        width: Int,
        height: Int,
        scale: ImageScale,
        fillMode: ImageFillMode? = null,
    ): String {
        if (url.isNullOrBlank()) return ""
        val uri = Uri.parse(url)
        if (uri.scheme != "http" && uri.scheme != "https") return url
        val builder = uri.buildUpon()
        if (width > 0) builder.appendQueryParameter(PARAM_WIDTH, width.toString())
        if (height > 0) builder.appendQueryParameter(PARAM_HEIGHT, height.toString())
        builder.appendQueryParameter(PARAM_SCALE, scale.name.lowercase())
        fillMode?.let { builder.appendQueryParameter(PARAM_FILL, it.name.lowercase()) }
        return builder.build().toString()
    }
}
