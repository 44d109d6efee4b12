package com.syrino.android.ui.components.containers

import androidx.annotation.ColorInt
import androidx.annotation.DimenRes

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Layout of a [HorizontalSplitContainerComponent]: the column weights ([columnWidth], packed as
 * [com.syrino.android.data.constants.ColumnWidth] reads them), the card style, background,
 * divider and padding.
 */
class HorizontalSplitContainerModel : BaseComponentModel<HorizontalSplitContainerModel>() {

    enum class Style {
        NONE,
        /** Rounded on all corners. */
        CARD,
        /** Rounded on the top corners only, to sit on top of a card's body. */
        CARD_TOP_ONLY,
    }

    var style: Style = Style.NONE
        private set

    /** Hundreds: left weight, tens: center weight, ones: right weight; 0 or 1 wraps the column. */
    var columnWidth: Int = 0
        @JvmName("assignColumnWidth") set

    val weight: Int get() = columnWidth

    var backgroundColor: MNColor = MNColor.EMPTY
        private set

    @ColorInt
    var customRightComponentBgColor: Int? = null
        private set

    var showDivider: Boolean = false
        private set

    @DimenRes
    var dividerVerticalMarginRes: Int? = null
        private set

    @DimenRes
    var internalPaddingRes: Int? = null
        private set

    /** Least height in pixels; the row grows to show its content. */
    var height: Int? = null
        private set

    @set:JvmName("assignOnClickHandler")
    var onClickHandler: MNConsumer<HorizontalSplitContainerModel>? = null

    fun setStyle(style: Style): HorizontalSplitContainerModel = apply { this.style = style }

    fun setColumnWidth(columnWidth: Int): HorizontalSplitContainerModel = apply { this.columnWidth = columnWidth }

    fun setBackgroundColor(color: MNColor): HorizontalSplitContainerModel = apply { backgroundColor = color }

    fun setBackgroundGrey8(): HorizontalSplitContainerModel =
        setBackgroundColor(ifDarkLight(MNColor.grey_8, MNColor.semantic_placeholder))

    fun setBackgroundFromTheme(theme: ThemeData): HorizontalSplitContainerModel = setBackgroundColor(theme.buttonColor)

    fun setCustomRightComponentBgColor(@ColorInt color: Int): HorizontalSplitContainerModel =
        apply { customRightComponentBgColor = color }

    fun clearCustomRightComponentBgColor(): HorizontalSplitContainerModel = apply { customRightComponentBgColor = null }

    fun setShowDivider(show: Boolean): HorizontalSplitContainerModel = apply { showDivider = show }

    fun setDividerVerticalMarginRes(@DimenRes res: Int): HorizontalSplitContainerModel = apply { dividerVerticalMarginRes = res }

    fun setInternalPaddingRes(@DimenRes res: Int): HorizontalSplitContainerModel = apply { internalPaddingRes = res }

    fun setHeight(px: Int): HorizontalSplitContainerModel = apply { height = px }

    fun setOnClickHandler(handler: MNConsumer<HorizontalSplitContainerModel>?): HorizontalSplitContainerModel =
        apply { onClickHandler = handler }

    fun signalClick() {
        if (isEnabled && !isBusy) onClickHandler?.accept(this)
    }
}
