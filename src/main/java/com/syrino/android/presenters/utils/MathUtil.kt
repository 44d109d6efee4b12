package com.syrino.android.presenters.utils

import kotlin.math.roundToInt

object MathUtil {

    /** The height that gives [width] the [aspectRatio] (width / height); 0 for a ratio <= 0. */
    @JvmStatic
    fun getHeightFromAspectRatio(width: Int, aspectRatio: Float): Int =
        if (aspectRatio <= 0f) 0 else (width / aspectRatio).roundToInt()
}
