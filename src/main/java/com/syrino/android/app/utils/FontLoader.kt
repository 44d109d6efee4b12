/*
 * Turns a FontWeights entry, found by name or by Compose FontWeight, into a Typeface that is
 * loaded from resources on first use and cached per entry.
 */
package com.syrino.android.app.utils

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.res.ResourcesCompat
import com.syrino.android.data.constants.FontWeights
import timber.log.Timber

object FontLoader
{
    // Loaded fonts, indexed by FontWeights ordinal
    private val fontCache: Array<Typeface?> = arrayOfNulls(FontWeights.entries.size)

    @JvmStatic
    fun getFontByName(name: String, context: Context): Typeface
    {
        val fontWeights = FontWeights.fromString(name)

        // On a cache miss the font is loaded and stored; if loading gives null, Typeface.DEFAULT
        // is returned uncached, so the next call tries again.
        return fontCache.getOrNull(fontWeights.ordinal)
            ?: ResourcesCompat
                .getFont(context, fontWeights.fontResId)
                ?.also { fontCache[fontWeights.ordinal] = it }
            ?: run {
                Timber.e("Failed loading font ${fontWeights.name} from resources!")
                Typeface.DEFAULT
            }
    }

    // Returns null when no entry has this FontWeight; otherwise it goes through getFontByName with
    // the entry's name and so shares its cache.
    fun getFontByFontWeight(fontWeight: FontWeight, context: Context): Typeface? = FontWeights
        .entries
        .firstOrNull { it.fontWeight == fontWeight }
        ?.let { fontWeights -> getFontByName(fontWeights.name, context) }
}
