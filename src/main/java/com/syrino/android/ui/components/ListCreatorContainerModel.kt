package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A list the member builds row by row (their personal links, say): rows are added with the
 * button under them and removed with the button beside each, between [minSize] and [maxSize]
 * rows (0 means no bound).
 */
class ListCreatorContainerModel : BaseComponentModel<ListCreatorContainerModel>() {

    var minSize: Int = 0
    var maxSize: Int = 0

    /** Shown in a toast when the add button is tapped with [maxSize] rows. */
    var maxItemReachedText: MNString = MNString.EMPTY

    var addButtonText: MNString = MNString.EMPTY

    /** Runs first on every tap of the add button, before a row is added. */
    var onNewButtonClicked: MNAction? = null

    /** Told of the content of each row the member removes. */
    var onComponentRemoved: MNConsumer<BaseComponent<*, *>>? = null

    fun hasMinSize(): Boolean = minSize > 0

    fun hasMaxSize(): Boolean = maxSize > 0

    fun signalNewButtonClicked() {
        onNewButtonClicked?.run()
    }

    fun signalComponentRemoved(component: BaseComponent<*, *>) {
        onComponentRemoved?.accept(component)
    }
}
