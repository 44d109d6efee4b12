package com.syrino.android.ui.views

import android.graphics.Outline
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewOutlineProvider

/**
 * Outline of a view of [width] x [height] with the corners of its background, so its elevation
 * shadow and clipping follow the rounded shape.
 */
class AvatarComponentHolder(
    private val view: View,
    private val width: Int,
    private val height: Int,
) : ViewOutlineProvider() {

    override fun getOutline(target: View, outline: Outline) {
        val radius = (view.background as? GradientDrawable)?.cornerRadius ?: 0f
        outline.setRoundRect(0, 0, width, height, radius)
    }
}
