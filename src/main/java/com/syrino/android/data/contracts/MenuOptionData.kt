package com.syrino.android.data.contracts

import androidx.annotation.DrawableRes

/**
 * One option of a toolbar option menu. eventName is what the menu reports when the option is
 * picked, so handlers need not know the option objects.
 */
open class MenuOptionData(
    val eventName: String,
    val title: String = "",
    @DrawableRes val iconResId: Int = 0,
) : java.io.Serializable
