package com.syrino.android.ui.dialogs.compose

import androidx.lifecycle.ViewModel

/** The state of a popup drawn with Compose; popups that keep state of their own extend it. */
abstract class BaseComposePopupModel : ViewModel()
