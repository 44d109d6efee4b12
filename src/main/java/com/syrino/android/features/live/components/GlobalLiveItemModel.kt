package com.syrino.android.features.live.components

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One live space in the network-wide live gallery, shown as a large preview or collapsed to a
 * small row.
 */
class GlobalLiveItemModel(val liveSpace: LiveSpace) : BaseComponentModel<GlobalLiveItemModel>()
{
    var isCollapsed: Boolean = false
        private set

    /** Collapses or expands the preview and redraws it when that changes. */
    fun toggleCollapsed(collapsed: Boolean): GlobalLiveItemModel
    {
        if (isCollapsed != collapsed) {
            isCollapsed = collapsed
            markDirty()
        }
        return this
    }
}
