package com.syrino.android.features.welcomechecklist.components

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The welcome checklist panel. While [shouldBlockNavigation] is set (the checklist is open) the
 * panel takes the taps that would otherwise navigate under it.
 */
class WelcomeChecklistModel : BaseComponentModel<WelcomeChecklistModel>()
{
    var shouldBlockNavigation: Boolean = false
        private set

    @JvmName("updateShouldBlockNavigation")
    fun setShouldBlockNavigation(block: Boolean): WelcomeChecklistModel
    {
        shouldBlockNavigation = block
        return this
    }
}
