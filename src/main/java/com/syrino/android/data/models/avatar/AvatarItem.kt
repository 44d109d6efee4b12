package com.syrino.android.data.models.avatar

import com.syrino.android.ui.views.StackedAvatarView

/**
 * One avatar of a stacked avatar row: a picture from a URL, a bitmap or a drawable, with the
 * border drawn around it.
 */
sealed class AvatarItem(val borderStyle: StackedAvatarView.BorderStyle)
{
    /** False when there is nothing to show, e.g. a blank URL or a recycled bitmap. */
    abstract fun isValid(): Boolean
}
