package com.syrino.android.app.component

import com.syrino.android.app.models.dimensions.MNDimen

/**
 * A component model whose view height (and minimum height) can be set by its owner.
 */
interface HeightAdjustableModel {
    var height: MNDimen
    var minimumHeight: MNDimen

    /** Makes the view fill its parent's height. */
    fun setMatchParentHeight() {
        height = MNDimen.MATCH_PARENT
    }

    fun setWrapContentHeight() {
        height = MNDimen.WRAP_CONTENT
    }
}
