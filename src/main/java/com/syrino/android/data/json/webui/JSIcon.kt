/*
 * Maps icon name strings to drawable resource IDs. The constants are the recognized names, and
 * getResourceId turns a name into a drawable, with a right arrow as the fallback. The annotation
 * is kept only in source.
 */
package com.syrino.android.data.json.webui

import androidx.annotation.DrawableRes
import com.syrino.android.R
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
annotation class JSIcon
{
    companion object
    {
        const val NONE       = ""
        const val ADD        = "add"
        const val CHECKMARK  = "checkmark"
        const val CLOSE      = "close"
        const val INFO       = "info"
        const val MORE       = "more"
        const val SETTINGS   = "settings"

        @DrawableRes
        fun getResourceId(icon: String): Int
        {
            // Matching is exact and case-sensitive, so "add" gives ic_add while "Add" or any
            // unlisted name falls through to the right-arrow drawable.
            return when (icon)
            {
                ADD        -> R.drawable.ic_add
                CHECKMARK  -> R.drawable.ic_check
                CLOSE      -> R.drawable.ic_close_thin
                INFO       -> R.drawable.ic_info
                MORE       -> R.drawable.ic_more_vert
                SETTINGS   -> R.drawable.ic_settings
                else -> R.drawable.ic_arrow_right
            }
        }
    }
}
