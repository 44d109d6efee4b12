package com.syrino.android.data.constants

import androidx.compose.ui.text.font.FontWeight
import com.syrino.android.R

/**
 * The weights of the app font. An entry's name is also the name of its font file
 * ("fonts/<name>.ttf") and of its CSS font-family suffix. [fontResId] is its font resource (res/font
 * holds copies of DejaVu Sans in three weights, the nearest for each entry).
 */
enum class FontWeights(val fontWeight: FontWeight, val fontResId: Int)
{
    ExtraLight(FontWeight.ExtraLight, R.font.dejavu_sans_extralight),
    Light(FontWeight.Light, R.font.dejavu_sans_extralight),
    Regular(FontWeight.Normal, R.font.dejavu_sans),
    Medium(FontWeight.Medium, R.font.dejavu_sans),
    SemiBold(FontWeight.SemiBold, R.font.dejavu_sans_bold),
    Bold(FontWeight.Bold, R.font.dejavu_sans_bold),
    ExtraBold(FontWeight.ExtraBold, R.font.dejavu_sans_bold),
    Black(FontWeight.Black, R.font.dejavu_sans_bold);

    companion object
    {
        /** The entry with this name (case ignored); Regular for an unknown name. */
        @JvmStatic
        fun fromString(name: String?): FontWeights =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: Regular
    }
}
