package com.syrino.android.data.constants

/**
 * Which way a list is paged, toward earlier or later items.
 */
enum class PaginationDirection
{
    PREVIOUS,
    NEXT,
}
