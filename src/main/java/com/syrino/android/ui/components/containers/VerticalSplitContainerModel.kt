package com.syrino.android.ui.components.containers

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Layout of a [VerticalSplitContainerComponent]: its style, background image and center overlay. */
class VerticalSplitContainerModel : BaseComponentModel<VerticalSplitContainerModel>() {

    enum class Style {
        NONE,
        /** Rounded, bordered box around the three parts. */
        BOX,
    }

    var style: Style = Style.NONE

    /** Drawn behind the parts; blank draws none. */
    var backgroundImageUrl: String = ""

    /** Dims the center part, e.g. while its content can't be used. */
    var isCenterOverlayOn: Boolean = false
        private set

    fun setCenterOverlayOn(on: Boolean): VerticalSplitContainerModel = apply { isCenterOverlayOn = on }

    /** The fill of a BOX container (the surface colour unless a card sets its own). */
    var backgroundColor: MNColor = MNColor.surfaceColor
        private set

    /** Draws the container again: a card sets it last, so its parts show what they were last given. */
    fun setBackgroundColor(color: MNColor): VerticalSplitContainerModel = apply { backgroundColor = color }.markDirty()
}
