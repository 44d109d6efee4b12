package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel

/** An [AsyncImageView] clipped to rounded corners of [cornerRadius] pixels. */
class AsyncRoundedImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : AsyncImageView(context, attrs, defStyle) {

    var cornerRadius: Float = 8f * resources.displayMetrics.density
        set(value) {
            field = value
            applyCorners()
        }

    init {
        applyCorners()
    }

    private fun applyCorners() {
        shapeAppearanceModel = ShapeAppearanceModel.builder().setAllCorners(CornerFamily.ROUNDED, cornerRadius).build()
    }
}
