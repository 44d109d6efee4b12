/*
 * Scroll directions as plain ints checked by lint through @IntDef, with tests for whether a
 * direction is horizontal or vertical.
 */
package com.syrino.android.data.constants

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    value = [
        ScrollDirection.NONE,
        ScrollDirection.UP,
        ScrollDirection.DOWN,
        ScrollDirection.LEFT,
        ScrollDirection.RIGHT,
    ]
)
annotation class ScrollDirection
{
    companion object
    {
        const val NONE = 0
        const val UP = 1
        const val DOWN = 2
        const val LEFT = 3
        const val RIGHT = 4

        // NONE is neither horizontal nor vertical, so both tests are false for it.
        fun isHorizontal(@ScrollDirection direction: Int): Boolean = direction == LEFT || direction == RIGHT

        fun isVertical(@ScrollDirection direction: Int): Boolean = direction == UP || direction == DOWN
    }
}
