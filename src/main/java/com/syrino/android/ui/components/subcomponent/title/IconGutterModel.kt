package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes

/** A tappable icon in a title gutter, with an optional count or dot indicator. */
class IconGutterModel : BaseGutterModel<IconGutterModel>() {

    @DrawableRes
    var iconRes: Int = 0
        private set

    /** 0 shows no count; see [isIndicatorShown] for a plain dot. */
    var indicatorCount: Int = 0
        private set

    var isIndicatorShown: Boolean = false

    fun setIconRes(@DrawableRes iconRes: Int): IconGutterModel = apply { this.iconRes = iconRes }

    fun setIconSearch(): IconGutterModel = setIconRes(android.R.drawable.ic_menu_search)

    fun setIndicatorCount(count: Int): IconGutterModel = apply {
        indicatorCount = count.coerceAtLeast(0)
        isIndicatorShown = indicatorCount > 0
        markDirty()
    }
}
