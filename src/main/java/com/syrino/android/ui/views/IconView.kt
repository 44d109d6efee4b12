/*
 * Image view whose measured size is fixed by an IconSize plus padding, and which can paint a solid
 * color over its image. The size comes from the iconSize XML attribute or the SIZE_16 default. It
 * is converted to pixels on each change and cached in iconDimen for onMeasure. Setting
 * foregroundColor triggers a redraw, and onDraw then fills the whole view with it after the image
 * is drawn.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import com.google.android.material.imageview.ShapeableImageView
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.IconSize

class IconView : ShapeableImageView {

    /**
     * Pixel side of the icon, kept in step with iconSize by its setter and read on every measure.
     */
    private var iconDimen: Int = 0
    var iconSize: IconSize = IconSize.SIZE_16
        set(value) {
            field = value
            iconDimen = IconSize.getDimenFromIconSize(this, value)
        }

    var foregroundColor = MNColor.EMPTY
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint()
    private val bounds = Rect()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The property initializer sets iconSize without running its setter, so iconDimen is
        // computed here; a view built without attrs then still has the default size in pixels.
        iconDimen = IconSize.getDimenFromIconSize(this, iconSize)
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.IconView)
            // Yields 0 when the attribute is absent. The current size is passed to
            // getIconSizeFromCustomIconSize as its fallback argument.
            val customIconSize = ta.getInt(R.styleable.IconView_iconSize, 0)
            iconSize = IconSize.getIconSizeFromCustomIconSize(customIconSize, iconSize)
            ta.recycle()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The rectangle covers the full view including padding and is drawn over the image. A
        // translucent color tints the image instead of hiding it.
        if (foregroundColor.isNotEmpty()) {
            val w = width
            val h = height
            bounds.set(0, 0, w , h)
            paint.color = foregroundColor.get(this)
            canvas.drawRect(bounds, paint)
        }
    }

    /**
     * Parent constraints are ignored. For example, iconDimen 48 with 8 px padding on each side and
     * no content padding measures 64 by 64.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(
            iconDimen + paddingLeft + contentPaddingLeft + paddingRight + contentPaddingRight,
            MeasureSpec.EXACTLY
        )
        var heightMeasureSpec = heightMeasureSpec
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(
            iconDimen + paddingTop + contentPaddingTop + paddingBottom + contentPaddingBottom,
            MeasureSpec.EXACTLY
        )
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
