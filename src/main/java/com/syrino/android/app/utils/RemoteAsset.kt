package com.syrino.android.app.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.Coil
import coil.request.ImageRequest
import com.syrino.android.TechDebt

/** Images from the server, loaded through the app's shared image loader. */
object RemoteAsset {

    /** Fetches [url] into the caches so a later display is immediate. */
    @JvmStatic
    fun preloadImage(url: String?) {
        if (url.isNullOrBlank()) return
        val context = TechDebt.getContext()
        Coil.imageLoader(context).enqueue(
            ImageRequest.Builder(context)
                .data(url)
                .listener(RemoteAssetPreloadImageListener(url))
                .build()
        )
    }

    /** Loads [url] into [imageView], showing [error] when there is no url or loading fails. */
    @JvmStatic
    fun asyncLoadImage(url: String?, imageView: ImageView, error: Drawable?) {
        val request = ImageRequest.Builder(imageView.context)
            .data(url)
            .error(error)
            .fallback(error)
            .target(imageView)
            .build()
        Coil.imageLoader(imageView.context).enqueue(request)
    }

    @JvmStatic
    fun asyncLoadImage(url: String?, imageView: ImageView, @DrawableRes errorRes: Int) {
        val request = ImageRequest.Builder(imageView.context)
            .data(url)
            .error(errorRes)
            .fallback(errorRes)
            .target(imageView)
            .build()
        Coil.imageLoader(imageView.context).enqueue(request)
    }
}
