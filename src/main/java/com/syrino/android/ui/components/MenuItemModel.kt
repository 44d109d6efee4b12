package com.syrino.android.ui.components

import androidx.annotation.DrawableRes

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A menu row: on the left an icon or an avatar (the icon wins) and an unread indicator, then the
 * title, and on the right one of an icon, a count, an indicator dot or a badge (in that order).
 * A selected row shows the selection bar; a coach mark can pulse over the row.
 */
class MenuItemModel : BaseComponentModel<MenuItemModel>() {

    var title: String = ""

    @DrawableRes
    var leftIcon: Int = 0

    /** The avatar's image address. */
    var leftAvatar: String? = null
    var leftAvatarShape: SingleAvatarShape = SingleAvatarShape.CIRCLE

    var isLeftIndicatorVisible: Boolean = false

    @DrawableRes
    var rightIcon: Int = 0
    var isRightIconFaded: Boolean = false
    /** 0 shows no count. */
    var rightCount: Int = 0
    var showRightIndicator: Boolean = false
    var rightBadge: BadgeModel? = null

    var isSelected: Boolean = false
    var showCoachMark: Boolean = false

    var onClickHandler: MNConsumer<MenuItemModel>? = null

    /** Told when the right item (icon, count or badge) is tapped on its own. */
    var onRightItemClickHandler: MNConsumer<MenuItemModel>? = null

    /** A tap on the right item: its own handler when set, else the row's. */
    fun signalRightItemClickListener() {
        if (!isEnabled || isBusy) return
        (onRightItemClickHandler ?: onClickHandler)?.accept(this)
    }

    /** Told when the row is long-pressed (its context menu opens). */
    var onLongClickHandler: MNConsumer<MenuItemComponent>? = null

    fun signalLongClickListener(component: MenuItemComponent) {
        if (isEnabled) onLongClickHandler?.accept(component)
    }

    fun hasTitle(): Boolean = title.isNotEmpty()

    fun hasLeftIcon(): Boolean = leftIcon != 0

    fun hasLeftAvatar(): Boolean = !leftAvatar.isNullOrBlank()

    fun hasLeftItem(): Boolean = hasLeftIcon() || hasLeftAvatar()

    fun hasRightIcon(): Boolean = rightIcon != 0

    fun hasRightCount(): Boolean = rightCount > 0

    fun hasRightIndicator(): Boolean = showRightIndicator

    fun hasRightItem(): Boolean = hasRightIcon() || hasRightCount() || hasRightIndicator() || rightBadge != null

    fun hasCoachMark(): Boolean = showCoachMark

    /** A tap while enabled and idle runs the click handler. */
    override fun onComponentClicked() {
        onClickHandler?.accept(this)
    }
}
