package com.syrino.android.features.automations.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel

/** The automation's on-screen dialog: its texts, and the link its button opens. */
class AutomationOnScreenViewModel(val triggeredData: AutomationDialogTriggeredData) : BaseComposePopupModel() {

    val title: String get() = triggeredData.title
    val message: String get() = triggeredData.message
    val buttonText: String get() = triggeredData.buttonText
    val buttonUrl: String get() = triggeredData.buttonUrl

    /** The dialog has a button of its own (text and link); otherwise it only closes. */
    val hasButton: Boolean get() = buttonText.isNotBlank() && buttonUrl.isNotBlank()

    class Factory(private val triggeredData: AutomationDialogTriggeredData) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AutomationOnScreenViewModel(triggeredData) as T
    }
}
