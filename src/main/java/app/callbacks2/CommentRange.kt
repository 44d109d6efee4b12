/*
 * Holds the ids that bound a window of comments, together with the number of comments beyond each
 * end, and renders these four values as lines of text for display. The constructor sets every
 * field, and all of them stay public and mutable afterwards.
 */
package app.callbacks2

import com.syrino.android.extensions.appendWithNewLine
import formatting.FormatUtil
import compose.ComposeNodeHelper

class CommentRange {
    @JvmField
    var firstCommentId: Long = 0
    @JvmField
    var lastCommentId: Long = 0
    @JvmField
    var commentsAbove: Int = 0
    @JvmField
    var commentsBelow: Int = 0

    constructor(
        firstCommentId: Long,
        lastCommentId: Long,
        commentsAbove: Int,
        commentsBelow: Int
    ) {
        this.firstCommentId = firstCommentId
        this.lastCommentId = lastCommentId
        this.commentsAbove = commentsAbove
        this.commentsBelow = commentsBelow
    }

    override fun toString(): String {
        // The above-count is formatted by ComposeNodeHelper.formatCount with an arrow prefix and a
        // label suffix, and the two ids go through FormatUtil.formatWithLabel. The below-count is
        // concatenated directly with plain append, so commentsBelow = 3 gives the final line "↓ 3
        // Comments Below".
        return StringBuilder()
            .appendWithNewLine(
                ComposeNodeHelper.formatCount(
                    commentsAbove, "↑ ", " Comments Above",
                ),
            )
            .appendWithNewLine(FormatUtil.formatWithLabel(firstCommentId, "First Comment ID: "))
            .appendWithNewLine(FormatUtil.formatWithLabel(lastCommentId, "Last Comment ID: "))
            .append("↓ " + this.commentsBelow + " Comments Below")
            .toString()
    }
}
