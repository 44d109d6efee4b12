package com.syrino.android.extensions

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import coil.load
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor

/**
 * Loads the image at [url] into this view. [placeholderRes] (a drawable or colour resource) shows
 * while it loads and when there is no url; [onLoaded] runs once the image is shown.
 */
@JvmOverloads
fun ImageView.load(url: String?, placeholderRes: Int = 0, crossfade: Boolean = false, onLoaded: MNAction? = null)
{
    val placeholder = placeholderRes.takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }
    if (url.isNullOrBlank()) {
        setImageDrawable(placeholder)
        return
    }
    load(url) {
        crossfade(crossfade)
        placeholder(placeholder)
        error(placeholder)
        listener(onSuccess = { _, _ -> onLoaded?.run() })
    }
}

/** Tints the image with [color]; the empty colour removes the tint. */
fun ImageView.paintColor(color: MNColor) = ColorPainter.paintColor(this, color)

/** Tints the drawable with [color]. */
fun Drawable.paintColor(@ColorInt color: Int)
{
    mutate().colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}
