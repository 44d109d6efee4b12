package com.syrino.android.ui.dialogs.compose

/** The model of a small dialog whose body holds no state of its own. */
class SmallDialogModel : BaseComposePopupModel()
