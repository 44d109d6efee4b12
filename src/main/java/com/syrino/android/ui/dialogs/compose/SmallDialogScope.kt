package com.syrino.android.ui.dialogs.compose

/** What a small dialog's body can reach: the dialog itself, and closing it. */
interface SmallDialogScope {
    val dialog: BaseSmallDialog<*>

    /** Plays the popup's exit, then removes the dialog. */
    fun dismiss()

    /** A small dialog has no screens of its own to step back through: going back closes it. */
    fun popBackStack() = dismiss()
}
