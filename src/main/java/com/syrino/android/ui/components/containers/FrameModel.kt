package com.syrino.android.ui.components.containers

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** The state of a [FrameComponent]: whether its content fills the frame's height too. */
class FrameModel : BaseComponentModel<FrameModel>() {
    var fillHeight: Boolean = false
        private set

    fun setFillHeight(fill: Boolean): FrameModel = apply { fillHeight = fill }.markDirty()
}
