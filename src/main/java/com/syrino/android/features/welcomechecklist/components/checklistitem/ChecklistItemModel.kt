package com.syrino.android.features.welcomechecklist.components.checklistitem

import com.syrino.android.features.welcomechecklist.models.data.WelcomeChecklistItem
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** One step of the welcome checklist as a row shows it; a reused row is given another [item]. */
open class ChecklistItemModel() : BaseComponentModel<ChecklistItemModel>() {

    lateinit var item: WelcomeChecklistItem

    constructor(item: WelcomeChecklistItem) : this() {
        this.item = item
    }

    /** False for a row not given its step yet. */
    val hasItem: Boolean get() = this::item.isInitialized

    val title: String get() = item.data.title

    val isComplete: Boolean get() = item.isComplete
}
