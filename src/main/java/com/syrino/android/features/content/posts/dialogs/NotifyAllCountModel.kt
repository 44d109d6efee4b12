package com.syrino.android.features.content.posts.dialogs

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** How many notify-all posts the member may still send; invalid when the count could not be had. */
class NotifyAllCountModel : BaseComponentModel<NotifyAllCountModel>()
{
    var count: Int = -1
        private set

    val isCountValid: Boolean
        get() = count >= 0

    fun setCount(count: Int): NotifyAllCountModel = apply { this.count = count.coerceAtLeast(0) }

    fun setInvalidCount(): NotifyAllCountModel = apply { count = -1 }
}
