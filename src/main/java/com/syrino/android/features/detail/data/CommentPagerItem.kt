package com.syrino.android.features.detail.data

import com.syrino.android.data.constants.PaginationDirection

/**
 * A "more comments" / "previous replies" row in a post's comment list: which thread it pages
 * ([parentId], or none for the post's root comments) and in which direction.
 */
data class CommentPagerItem(
    val parentId: Long,
    val direction: PaginationDirection,
)
{
    /** The row pages a comment's replies rather than the post's root comments. */
    val hasParent: Boolean
        get() = parentId > 0
}
