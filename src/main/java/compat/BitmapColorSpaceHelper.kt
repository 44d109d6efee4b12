package compat

import android.graphics.BitmapFactory
import android.graphics.ColorSpace
import androidx.annotation.RequiresApi

/** Colour-space options of BitmapFactory, which exist from API 26 on. */
object BitmapColorSpaceHelper {

    /** Decodes into [colorSpace] (null: the colour space of the source). */
    @JvmStatic
    @RequiresApi(26)
    fun setPreferredColorSpace(options: BitmapFactory.Options, colorSpace: ColorSpace?) {
        options.inPreferredColorSpace = colorSpace
    }
}
