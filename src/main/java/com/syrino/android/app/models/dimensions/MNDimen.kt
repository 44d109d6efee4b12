package com.syrino.android.app.models.dimensions

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.DimenRes
import androidx.annotation.Dimension

/**
 * A size in pixels resolved against a Context: a fixed pixel value, a dimension resource, or one
 * of the layout sizes MATCH_PARENT / WRAP_CONTENT (which resolve to the LayoutParams constants).
 */
abstract class MNDimen
{
    @Dimension
    abstract fun get(context: Context): Int

    /** False for EMPTY and for a fixed zero size; a resource counts as set. */
    open val isNotEmptyOrZero: Boolean
        get() = this !== EMPTY

    private class Pixels(@Dimension val pixels: Int) : MNDimen()
    {
        override fun get(context: Context): Int = pixels
        override val isNotEmptyOrZero: Boolean get() = this !== EMPTY && pixels != 0
        override fun equals(other: Any?): Boolean = other is Pixels && other.pixels == pixels
        override fun hashCode(): Int = pixels
    }

    private class Resource(@DimenRes val resId: Int) : MNDimen()
    {
        override fun get(context: Context): Int = context.resources.getDimensionPixelSize(resId)
        override fun equals(other: Any?): Boolean = other is Resource && other.resId == resId
        override fun hashCode(): Int = resId
    }

    companion object
    {
        @JvmField val EMPTY: MNDimen = Pixels(0)
        @JvmField val ZERO: MNDimen = Pixels(0)
        @JvmField val MATCH_PARENT: MNDimen = Pixels(ViewGroup.LayoutParams.MATCH_PARENT)
        @JvmField val WRAP_CONTENT: MNDimen = Pixels(ViewGroup.LayoutParams.WRAP_CONTENT)

        @JvmStatic
        fun fromDimension(@Dimension pixels: Int): MNDimen = Pixels(pixels)

        @JvmStatic
        fun fromDimensionRes(@DimenRes resId: Int): MNDimen = Resource(resId)
    }
}
