package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The network-wide gallery of spaces that are live now, shown above the main screen: large
 * previews, or one small row each when collapsed.
 */
class GlobalLiveGalleryModel : BaseComponentModel<GlobalLiveGalleryModel>()
{
    /** The live spaces shown, in the order the server lists them. */
    val liveSpaces: MutableList<LiveSpace> = mutableListOf()

    var isCollapsed: Boolean = false
        private set

    /** The gallery's height for its current state. */
    val height: MNDimen
        get() = when {
            liveSpaces.isEmpty() -> MNDimen.ZERO
            isCollapsed -> MNDimen.fromDimensionRes(R.dimen.global_live_gallery_collapsed_height)
            else -> MNDimen.fromDimensionRes(R.dimen.global_live_gallery_expanded_height)
        }

    fun toggleCollapsed(collapsed: Boolean): GlobalLiveGalleryModel
    {
        if (isCollapsed != collapsed) {
            isCollapsed = collapsed
            markDirty()
        }
        return this
    }
}
