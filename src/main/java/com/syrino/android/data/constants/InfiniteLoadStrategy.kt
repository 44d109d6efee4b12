package com.syrino.android.data.constants

/**
 * Which way an infinite list loads more items.
 */
enum class InfiniteLoadStrategy
{
    NONE,
    FORWARD,
    BACKWARD,
}
