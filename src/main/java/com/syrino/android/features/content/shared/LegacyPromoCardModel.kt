package com.syrino.android.features.content.shared

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A space promoted to a member who has not joined it: the space, how the card is coloured, what a
 * tap on the card does, and the two buttons (open the space on the left, the bound action, such as
 * joining, on the right).
 */
class LegacyPromoCardModel : BaseComponentModel<LegacyPromoCardModel>()
{
    enum class Style
    {
        /** Plain surface card. */
        DEFAULT,

        /** The card takes the space's header colour. */
        COLOR_SPACE,
    }

    var style: Style = Style.DEFAULT
        private set

    var flexSpace: FlexSpace = FlexSpace.EMPTY
        private set

    var onClickHandler: MNConsumer<FlexSpace>? = null
        private set

    var onLeftButtonClickHandler: MNAction? = null

    var onRightButtonClickHandler: MNAction? = null

    fun setStyle(style: Style): LegacyPromoCardModel = apply { this.style = style }

    fun setFlexSpace(space: FlexSpace): LegacyPromoCardModel = apply { flexSpace = space }

    fun setOnClickHandler(handler: MNConsumer<FlexSpace>?): LegacyPromoCardModel = apply { onClickHandler = handler }

    /** The card itself was tapped. */
    fun signalClick()
    {
        if (isEnabled && !isBusy) onClickHandler?.accept(flexSpace)
    }

    /** The left button opens the space unless a handler of its own is set. */
    fun signalLeftButtonClick()
    {
        if (!isEnabled || isBusy) return
        onLeftButtonClickHandler?.run() ?: onClickHandler?.accept(flexSpace)
    }

    fun signalRightButtonClick()
    {
        if (isEnabled && !isBusy) onRightButtonClickHandler?.run()
    }
}
