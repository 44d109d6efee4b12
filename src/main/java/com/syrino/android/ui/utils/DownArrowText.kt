package com.syrino.android.ui.utils

import android.content.Context

import com.syrino.android.app.models.strings.MNString

/** Drawn after a dialog action's title when choosing it leads to a further choice. */
private const val DOWN_ARROW = " \u25BE"

/** This text, followed by a down arrow when [show] is true. */
fun MNString.withConditionalDownArrow(show: Boolean): MNString {
    if (!show) return this
    val source = this
    return object : MNString() {
        override fun get(context: Context): String = source.get(context) + DOWN_ARROW
        override fun isBlank(): Boolean = false
        override fun equals(other: Any?): Boolean = other === this
        override fun hashCode(): Int = source.hashCode() * 31 + 1
    }
}
