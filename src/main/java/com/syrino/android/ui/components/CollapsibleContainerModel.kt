package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A section that folds: a header with [title] (and, while folded, [contentSummary]) over content
 * shown only while expanded. A change made by the user is announced through [onExpansionChanged]
 * once the component has drawn it.
 */
class CollapsibleContainerModel : BaseComponentModel<CollapsibleContainerModel>() {

    var title: MNString = MNString.EMPTY
    /** A one-line digest of the folded content. */
    var contentSummary: MNString = MNString.EMPTY

    private var expanded: Boolean = false

    /** An expansion change waits to be announced (and animated). */
    var pendingExpandCollapseAnimation: Boolean = false
        private set

    var onExpansionChanged: MNConsumer<CollapsibleContainerModel>? = null

    fun isExpanded(): Boolean = expanded

    /** Folds or unfolds; [animate] marks the change as the user's, to animate and announce. */
    fun setExpanded(expand: Boolean, animate: Boolean = false): CollapsibleContainerModel {
        if (expanded == expand) return this
        expanded = expand
        pendingExpandCollapseAnimation = animate
        return markDirty()
    }

    fun signalExpansionEvent() {
        pendingExpandCollapseAnimation = false
        onExpansionChanged?.accept(this)
    }
}
