package com.syrino.android.ui.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import coil.Coil
import coil.request.ImageRequest
import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor

/**
 * An image view that loads its picture (a url, file, uri or resource) off the main thread, with
 * a plain error image when loading fails.
 */
open class AsyncImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ShapeableImageView(context, attrs, defStyle) {

    /** A flat colour block in the theme's image placeholder colour; a new one each read. */
    val defaultErrorImage: Drawable
        get() = ColorDrawable(resolveColor(ifDarkLight(R.color.dark_image_placeholder, R.color.light_grey_4)))

    /** Loads [data]; null or blank shows the error image. */
    open fun load(data: Any?) {
        load(data, defaultErrorImage, null, null)
    }

    /** Loads [data] and runs [onLoaded] once it shows. */
    fun load(data: Any?, onLoaded: () -> Unit) {
        load(data, defaultErrorImage, null) { success -> if (success) onLoaded() }
    }

    /**
     * Loads [data] showing [placeholder] meanwhile and [error] on failure; [onResult] is told
     * whether it worked.
     */
    fun load(data: Any?, error: Drawable?, placeholder: Drawable?, onResult: ((Boolean) -> Unit)?) {
        val request = ImageRequest.Builder(context)
            .data(if (data is String && data.isBlank()) null else data)
            .error(error)
            .fallback(error)
            .placeholder(placeholder)
            .target(this)
            .listener(
                onError = { _, _ -> onResult?.invoke(false) },
                onSuccess = { _, _ -> onResult?.invoke(true) },
            )
            .build()
        Coil.imageLoader(context).enqueue(request)
    }
}
