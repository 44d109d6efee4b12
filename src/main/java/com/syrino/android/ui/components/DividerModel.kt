package com.syrino.android.ui.components

import androidx.annotation.DimenRes

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A spacer or a line. [height] and [width] are dimension resources; a null width spans the parent.
 * A line is drawn only after [showLine]; otherwise the divider is empty space.
 */
class DividerModel : BaseComponentModel<DividerModel>() {
    @DimenRes
    @set:JvmName("assignHeight")
    var height: Int = R.dimen.margin_20

    /** The divider's width; null fills its parent. */
    @set:JvmName("assignWidth")
    var width: MNDimen? = null

    /** Takes the remaining space of a LinearLayout parent instead of a fixed height. */
    var fillWeight: Boolean = false

    var lineColor: MNColor = MNColor.black_alpha0
        private set
    var isLineVisible: Boolean = false
        private set

    fun setHeight(@DimenRes height: Int): DividerModel = apply { this.height = height }

    /** A weight above 0 makes the divider take the remaining space ([fillWeight]); 0 keeps its height. */
    fun setWeight(weight: Float): DividerModel = apply { fillWeight = weight > 0f }

    fun setWidth(width: MNDimen): DividerModel = apply { this.width = width }

    fun showLine(color: MNColor): DividerModel = apply {
        lineColor = color
        isLineVisible = true
    }

    fun hideLine(): DividerModel = apply { isLineVisible = false }
}
