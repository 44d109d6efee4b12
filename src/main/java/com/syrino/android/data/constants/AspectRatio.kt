package com.syrino.android.data.constants

/**
 * ratio is width divided by height.
 */
enum class AspectRatio(val ratio: Float)
{
    SQUARE(1f),
    HD(16f / 9f),
}
