package com.syrino.android.features.automations.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.ui.dialogs.compose.BaseComposePopupModel

/** What an automation's on-screen dialog shows: its texts, its button and its video, if any. */
class AutomationOnScreenViewModel(val data: AutomationDialogTriggeredData) : BaseComposePopupModel()
{
    val title: MNString
        get() = MNString.fromString(data.title)

    val message: MNString
        get() = MNString.fromString(data.message)

    val buttonText: MNString
        get() = MNString.fromString(data.buttonText)

    /** Whether the button leads anywhere; without a link it only closes the dialog. */
    val hasButtonLink: Boolean
        get() = data.buttonUrl.isNotBlank()

    val hasVideo: Boolean
        get() = !data.video.isEmpty()

    class Factory(private val data: AutomationDialogTriggeredData) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = AutomationOnScreenViewModel(data) as T
    }
}
