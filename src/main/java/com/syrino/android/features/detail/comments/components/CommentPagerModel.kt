/*
 * Holds the depth, count, style and direction that CommentPagerComponent reads when it renders a
 * pager row. The values can only be changed through the chained set methods.
 */
package com.syrino.android.features.detail.comments.components

import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.constants.PaginationDirection
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class CommentPagerModel : BaseComponentModel<CommentPagerModel>() {
    /**
     * The defaults (depth 0, count 0, LIGHT, NEXT) make an unconfigured model render as a
     * top-level more_comments row, using the else color branch.
     */
    var depth: Int = 0
        private set
    var count: Int = 0
        private set
    var style: ContrastStyle = ContrastStyle.LIGHT
        private set
    var direction: PaginationDirection = PaginationDirection.NEXT
        private set

    /**
     * This is recomputed from count on every read, so it reflects the latest setCount call.
     */
    val friendlyCount: String
        get() = StringUtil.minifyNumber(count)

    // Fluent setters for chaining model configuration
    fun setCount(value: Int): CommentPagerModel {
        count = value
        return this
    }

    fun setDepth(value: Int): CommentPagerModel {
        depth = value
        return this
    }

    fun setDirection(value: PaginationDirection): CommentPagerModel {
        direction = value
        return this
    }

    fun setStyle(value: ContrastStyle): CommentPagerModel {
        style = value
        return this
    }
}
