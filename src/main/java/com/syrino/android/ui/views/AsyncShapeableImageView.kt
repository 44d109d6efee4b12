/*
 * Shows a remote image through RemoteAsset as a circle or a rounded square, with an optional
 * border and an optional darkening tint. Setting shape or avatarSize rebuilds shapeAppearanceModel
 * at once. The border fields drive the stroke and the applied padding. The padding callers ask for
 * is kept apart from the applied padding, so border widening can be undone. Each load overload
 * picks its own fallback image.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.DrawableRes
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.RelativeCornerSize
import com.google.android.material.shape.RoundedCornerTreatment
import com.google.android.material.shape.ShapeAppearanceModel
import com.syrino.android.R
import com.syrino.android.app.utils.RemoteAsset
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.resolveColor
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import kotlin.math.max

@Deprecated(message = "Use AvatarView instead")
class AsyncShapeableImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ShapeableImageView(context, attrs, defStyle) {

    /**
     * CIRCLE ignores avatarSize; SQUARE takes its corner radius from it.
     */
    var shape: SingleAvatarShape = SingleAvatarShape.CIRCLE
        set(value) {
            field = value
            updateShapeAppearance()
        }

    /**
     * Read only for SQUARE, where cornerRadius is taken in dp.
     */
    var avatarSize = AvatarSize.SIZE_40
        set(value) {
            field = value
            updateShapeAppearance()
        }

    /**
     * Changes only padding; the stroke follows borderWidth alone.
     */
    var isBorderEnabled = false
        set(value) {
            field = value
            updatePadding()
        }

    /**
     * Sets the stroke in px and widens padding to fit it; for example, width 4 with caller padding
     * 2 gives 4 on that side.
     */
    var borderWidth = 0
        set(value) {
            field = value
            strokeWidth = borderWidth.toFloat()
            updatePadding()
        }

    var borderColor = 0
        set(value) {
            field = value
            strokeColor = ColorStateList.valueOf(value)
        }

    /**
     * SRC_ATOP tints only the drawn pixels and leaves transparent areas as they are; false removes
     * any colour filter.
     */
    var darkenOverlay = false
        set(value) {
            field = value
            if (value) {
                val filter = PorterDuffColorFilter(resolveColor(2131099693), PorterDuff.Mode.SRC_ATOP)
                colorFilter = filter
            } else {
                colorFilter = null
            }
        }

    // Padding requested by callers; the applied padding is widened to fit the border
    private var leftPadding = 0
    private var topPadding = 0
    private var rightPadding = 0
    private var bottomPadding = 0

    /**
     * Kotlin runs the field initializers after the superclass constructor, which leaves them at 0,
     * so the view's current padding is copied back before any border is applied.
     */
    init {
        leftPadding = paddingLeft
        topPadding = paddingTop
        rightPadding = paddingRight
        bottomPadding = paddingBottom

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.AsyncShapeableImageView, 0, 0)

        // 0 means circle, and any other value means square.
        val shape = attributes.getInt(4, 0)
        this.shape = if (shape == 0) SingleAvatarShape.CIRCLE else SingleAvatarShape.SQUARE

        val size = attributes.getInt(3, 0)
        // Falls back to the current avatarSize when the value maps to nothing.
        this.avatarSize = AvatarSize.getAvatarSizeFromCustomAvatarSize(size, avatarSize)

        val hasBorder = attributes.getBoolean(1, false)
        if (hasBorder) {
            val borderColor = attributes.getColor(
                    0,
                    resolveColor(ifDarkLight(2131099877, 2131100642))
                )

            val borderSize = attributes
                .getDimension(2, 0F)
                .toInt()

            // The flag is set before the width, so the width setter's padding update already
            // includes the border.
            this.isBorderEnabled = true
            this.borderWidth = borderSize
            this.borderColor = borderColor
        }

        attributes.recycle()

        updateShapeAppearance()
    }

    /**
     * Each access builds a new ColorDrawable, with its colour picked for dark or light mode.
     */
    private val defaultErrorImageDarkBg: Drawable
        get() {
            val color = resolveColor(ifDarkLight(2131100697, 2131100642))
            return ColorDrawable(color)
        }

    private val defaultErrorImageWhiteBg: Drawable
        get() {
            val color = resolveColor(ifDarkLight(2131099891, 2131100642))
            return ColorDrawable(color)
        }

    /**
     * Each side takes the larger of the caller padding and the border width. Calling super avoids
     * overwriting the stored caller padding.
     */
    private fun updatePadding() {
        if (isBorderEnabled && borderWidth > 0) {
            super.setPadding(
                max(leftPadding, borderWidth),
                max(topPadding, borderWidth),
                max(rightPadding, borderWidth),
                max(bottomPadding, borderWidth),
            )

        } else {
            super.setPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        }
    }

    private fun updateShapeAppearance() {
        shapeAppearanceModel = when (shape) {
            // Half the side on every corner gives a circle when the view is square.
            SingleAvatarShape.CIRCLE -> ShapeAppearanceModel
                .builder()
                .setAllCorners(RoundedCornerTreatment())
                .setAllCornerSizes(RelativeCornerSize(0.5F))
                .build()
            SingleAvatarShape.SQUARE -> {
                // Converts dp to px with the display density; for example, 8 dp at density 3 gives
                // 24 px.
                val cornerRadius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    avatarSize.cornerRadius,
                    context.resources.displayMetrics
                )

                ShapeAppearanceModel
                .builder()
                .setAllCorners(RoundedCornerTreatment())
                .setAllCornerSizes(cornerRadius)
                .build()
            }
        }
    }

    /**
     * isDarkBg chooses which colour fallback is shown when loading fails.
     */
    fun load(url: String, isDarkBg: Boolean) {
        if (isDarkBg)
            RemoteAsset.asyncLoadImage(url, this, defaultErrorImageDarkBg)
        else
            RemoteAsset.asyncLoadImage(url, this, defaultErrorImageWhiteBg)
    }

    /**
     * Takes a nullable url and always uses the white-background fallback.
     */
    fun load(url: String?) {
        RemoteAsset.asyncLoadImage(url, this, defaultErrorImageWhiteBg)
    }

    /** Loads [url] drawn as a circle when [isRound], as a rounded square otherwise. */
    fun loadImage(url: String?, isRound: Boolean = true) {
        // The shape is rebuilt before loading starts.
        shape = if (isRound) SingleAvatarShape.CIRCLE else SingleAvatarShape.SQUARE
        load(url)
    }

    /**
     * Uses a drawable resource as the fallback instead of a colour.
     */
    fun load(url: String, @DrawableRes defaultImage: Int) {
        RemoteAsset.asyncLoadImage(url, this, defaultImage)
    }

    /**
     * Records the requested padding as the caller value, then reapplies it with border widening.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        leftPadding = left
        topPadding = top
        rightPadding = right
        bottomPadding = bottom

        updatePadding()
    }
}
