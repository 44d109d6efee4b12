package com.syrino.android.features.welcomechecklist.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The checklist's progress bar; [signalOnChecklistComplete] tells the listener the last step was done. */
class WelcomeProgressModel : BaseComponentModel<WelcomeProgressModel>()
{
    var completedCount: Int = 0
    var totalCount: Int = 0

    var onChecklistComplete: (() -> Unit)? = null

    val percentComplete: Int
        get() = if (totalCount > 0) completedCount * 100 / totalCount else 0

    fun signalOnChecklistComplete()
    {
        onChecklistComplete?.invoke()
    }
}
