package com.syrino.android.data.constants

import androidx.compose.ui.text.font.FontWeight

/**
 * The weights of the app font. An entry's name is also the name of its font file
 * ("fonts/<name>.ttf") and of its CSS font-family suffix.
 */
enum class FontWeights(val fontWeight: FontWeight)
{
    ExtraLight(FontWeight.ExtraLight),
    Light(FontWeight.Light),
    Regular(FontWeight.Normal),
    Medium(FontWeight.Medium),
    SemiBold(FontWeight.SemiBold),
    Bold(FontWeight.Bold),
    ExtraBold(FontWeight.ExtraBold),
    Black(FontWeight.Black);

    companion object
    {
        /** The entry with this name (case ignored); Regular for an unknown name. */
        @JvmStatic
        fun fromString(name: String?): FontWeights =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) } ?: Regular
    }
}
