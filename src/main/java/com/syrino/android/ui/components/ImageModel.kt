/*
 * Describes one image for ImageComponent: its source, either a url or a drawable id, plus
 * placeholder, overlay icon, tint, corner radius, size and tap handler. Setters keep the two
 * sources exclusive, and the has-methods tell the component which one to load.
 */
package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.annotation.ColorInt

import com.syrino.android.R
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.extensions.isNotNull
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ImageModel : BaseComponentModel<ImageModel>() {
    var imageUrl = ""
        /**
         * Kotlin would generate setImageUrl(String) for this property, clashing with the builder
         * method below; the JvmName renames the generated setter, as on the other annotated
         * properties.
         */
        @JvmName("assignImageUrl")
        set(value) {
            field = value
            // A non-blank url drops any drawable id; a blank one leaves it, which lets
            // setImageResId blank the url without losing the id it sets.
            if (value.isNotBlank()) imageResId = null
        }

    var imageColorTint: Int? = null
        /**
         * Holds a color value, not a resource id, and the component passes it straight to
         * setColorFilter.
         */
        @JvmName("assignImageColorTint") set
    var imageResId: Int? = null
        private set
    var iconResId: Int? = null
        private set
    @set:JvmName("assignImageHeight")
    var imageHeight: Int = WRAP_CONTENT
    @set:JvmName("assignImageWidth")
    var imageWidth: Int = WRAP_CONTENT
    @set:JvmName("assignRoundedCornersRadius")
    var roundedCornersRadius: CornerRadius? = null

    /** Height in pixels, or a LayoutParams size (MATCH_PARENT, WRAP_CONTENT). */
    fun setImageHeight(height: Int): ImageModel = apply { imageHeight = height }

    fun setImageWidth(width: Int): ImageModel = apply { imageWidth = width }

    fun setRoundedCornersRadius(radius: CornerRadius?): ImageModel = apply { roundedCornersRadius = radius }
    var placeholderImageResId: Int? = null
        private set

    /** Told of a tap on the image while enabled and idle. */
    @set:JvmName("assignOnClickHandler")
    var onClickHandler: MNConsumer<ImageModel>? = null

    fun setOnClickHandler(handler: MNConsumer<ImageModel>?): ImageModel = apply { onClickHandler = handler }

    override fun onComponentClicked() {
        onClickHandler?.accept(this)
    }

    fun setPlaceholderImageResId(resId: Int): ImageModel {
        this.placeholderImageResId = resId
        return this
    }

    fun setImageUrl(url: String): ImageModel {
        this.imageUrl = url
        // Unlike the property setter, this clears the drawable id even for a blank url, leaving no
        // image at all.
        imageResId = null
        return this
    }

    fun setImageResId(resId: Int): ImageModel {
        imageUrl = ""
        this.imageResId = resId
        return this
    }

    fun setImageColorTint(@ColorInt color: Int): ImageModel {
        imageColorTint = color
        return this
    }

    fun setIconResId(resId: Int): ImageModel {
        this.iconResId = resId
        return this
    }

    fun clearIcon(): ImageModel {
        iconResId = null
        return this
    }

    fun setIconPlay(): ImageModel {
        return setIconResId(R.drawable.ic_play_circle)
    }

    fun hasPlaceholderImage(): Boolean {
        return placeholderImageResId.isNotNull()
    }

    fun hasImage(): Boolean {
        return hasImageUrl() || hasImageResource()
    }

    fun hasIcon(): Boolean {
        return iconResId.isNotNull()
    }

    fun hasImageUrl(): Boolean {
        // Whitespace-only urls count as none.
        return !imageUrl.isBlank()
    }

    fun hasImageResource(): Boolean {
        return imageResId.isNotNull()
    }
}
