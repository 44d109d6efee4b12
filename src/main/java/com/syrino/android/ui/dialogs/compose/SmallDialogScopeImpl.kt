package com.syrino.android.ui.dialogs.compose

/** The scope a [BaseSmallDialog] hands its body. */
class SmallDialogScopeImpl(dialog: BaseSmallDialog<*>) : BaseSmallDialogScopeImpl(dialog)
