package com.syrino.android.features.feed.constants

/** Where a feed is shown; menus and reports pass it along so the server knows the origin. */
object FeedContext
{
    const val NONE: Int = -1
    const val GLOBAL: Int = 0
    const val SPACE: Int = 1
    const val MEMBER: Int = 2
    const val SAVED: Int = 3
    const val SEARCH: Int = 4
    const val DETAIL: Int = 5

    @JvmStatic
    fun isValidContext(context: Int): Boolean = context in GLOBAL..DETAIL
}
