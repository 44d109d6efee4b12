package com.syrino.android.features.live.components

import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One live space in the network-wide live gallery, shown as a large preview or collapsed to a
 * small row. A recycled row is pointed at another space through [liveSpace].
 */
class GlobalLiveItemModel(liveSpace: LiveSpace = NO_LIVE_SPACE) : BaseComponentModel<GlobalLiveItemModel>()
{
    var liveSpace: LiveSpace = liveSpace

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

    private object NoLiveSpace : LiveSpace
    {
        private fun readResolve(): Any = NoLiveSpace
        override fun getId(): Long = -1
        override fun getName(): String = ""
        override fun getCreatorId(): Long = -1
        override fun notifyPropertyChanged(fieldId: Int) = Unit
    }

    companion object
    {
        /** The space of a row that has not been bound yet. */
        val NO_LIVE_SPACE: LiveSpace = NoLiveSpace
    }
}
