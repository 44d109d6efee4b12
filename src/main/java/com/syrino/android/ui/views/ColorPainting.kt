package com.syrino.android.ui.views

import android.view.View
import androidx.annotation.DimenRes

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.resolveDimen

/** Fills the background with [color] resolved against this view; an empty colour changes nothing. */
internal fun View.paintBackground(color: MNColor) {
    if (color.isNotEmpty()) ColorPainter.paintBackgroundInt(this, color.get(this))
}

/** Draws a [color] border of [widthRes] around the background. */
internal fun View.paintBackgroundStroke(@DimenRes widthRes: Int, color: MNColor) {
    if (color.isNotEmpty()) ColorPainter.paintBackgroundStrokeInt(this, resolveDimen(widthRes), color.get(this))
}
