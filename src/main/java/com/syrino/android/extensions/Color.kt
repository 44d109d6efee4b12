package com.syrino.android.extensions

import androidx.annotation.ColorInt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import android.graphics.Color as AndroidColor

/** This colour with its brightness multiplied by [factor] (0.8 is 20 % darker); alpha is kept. */
@ColorInt
fun Int.darkenBy(factor: Float): Int {
    val hsv = FloatArray(3)
    AndroidColor.colorToHSV(this, hsv)
    hsv[2] = (hsv[2] * factor).coerceIn(0f, 1f)
    return AndroidColor.HSVToColor(AndroidColor.alpha(this), hsv)
}

fun Color.darkenBy(factor: Float): Color = Color(toArgb().darkenBy(factor))

/** `#AARRGGBB` */
fun Color.toHexString(): String = String.format("#%08X", toArgb())
