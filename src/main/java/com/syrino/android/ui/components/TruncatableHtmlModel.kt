package com.syrino.android.ui.components

import androidx.annotation.DimenRes
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * HTML content cut to [truncationHeightRes] when it is taller (null: never cut), with a "see
 * more" button under the cut that runs [onMoreClickListener].
 */
class TruncatableHtmlModel : BaseComponentModel<TruncatableHtmlModel>()
{
    /** The content itself. */
    val htmlModel: HtmlModel = HtmlModel()

    @DimenRes
    var truncationHeightRes: Int? = null

    var onMoreClickListener: () -> Unit = {}
}
