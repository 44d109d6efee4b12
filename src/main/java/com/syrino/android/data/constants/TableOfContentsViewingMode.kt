package com.syrino.android.data.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(value = [TableOfContentsViewingMode.FULL, TableOfContentsViewingMode.COMPACT])
annotation class TableOfContentsViewingMode
{
    companion object
    {
        // The whole table of contents is shown
        const val FULL = 0

        // Only the current section is shown
        const val COMPACT = 1

        fun isFull(@TableOfContentsViewingMode mode: Int): Boolean = mode == FULL
    }
}
