package com.syrino.android.features.course.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One row of a course's contents list: its kind, title, whether it is done, and its taps. */
class TableOfContentItemModel : BaseComponentModel<TableOfContentItemModel>()
{
    var type: TableOfContentItemType = TableOfContentItemType.LESSON

    var title: MNString = MNString.EMPTY

    var isCompleted: Boolean = false

    /** A section's row shows whether its lessons are open. */
    var isExpanded: Boolean = false

    /** The row fades out at its foot (the last row of a collapsed list). */
    var showBottomFadeOut: Boolean = false

    var onItemClickListener: MNAction? = null

    var onExpandItemClickListener: MNAction? = null

    fun signalItemClickListener()
    {
        if (isEnabled && !isBusy) onItemClickListener?.run()
    }

    /** A section's expand control was tapped: the section opens or closes. */
    fun signalExpandItemClickListener()
    {
        if (!isEnabled) return
        isExpanded = !isExpanded
        onExpandItemClickListener?.run()
        markDirty()
    }
}
