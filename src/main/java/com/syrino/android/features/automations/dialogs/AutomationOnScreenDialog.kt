/*
 * Shows an automation's on-screen dialog from its trigger data. createForTrigger stores the data
 * in the fragment's arguments, the view model factory builds an AutomationOnScreenViewModel from
 * it, and Body draws that view model's title, message and buttons.
 */
package com.syrino.android.features.automations.dialogs

import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.ui.bindings.DeferredComponentBinding
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.features.automations.viewmodels.AutomationOnScreenViewModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.dialogs.compose.SmallDialogScopeImpl

/**
 * The dialog an automation shows on screen: its title and message, a close button and, when the
 * automation has one, its own button that opens the automation's link.
 */
class AutomationOnScreenDialog : BaseSmallDialog<AutomationOnScreenViewModel>() {

    companion object {
        const val ARGUMENT_TRIGGER_DATA = "triggerData"

        @JvmStatic
        fun createForTrigger(data: AutomationDialogTriggeredData): AutomationOnScreenDialog =
            AutomationOnScreenDialog().apply {
                // Keeps any arguments already set and adds the trigger under
                // ARGUMENT_TRIGGER_DATA, so the data stays with the fragment and is there when the
                // view model is built.
                arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_TRIGGER_DATA, data) }
            }
    }

    // The factory reads the trigger from the arguments (DeferredComponentBinding's last kind).
    override val viewModel: AutomationOnScreenViewModel by viewModels {
        DeferredComponentBinding(this, 29).invoke() as ViewModelProvider.Factory
    }

    @Composable
    override fun SmallDialogScope.Body() {
        // Uses the receiver when it is a BaseSmallDialogScopeImpl; otherwise it wraps this dialog
        // in a new SmallDialogScopeImpl, so Title, Subtitle and GutterActions can be called on it
        // either way.
        val scope = this as? BaseSmallDialogScopeImpl ?: SmallDialogScopeImpl(dialog)
        scope.Title(MNString.fromString(viewModel.title))
        scope.Subtitle(MNString.fromString(viewModel.message))
        val close = MNString.fromStringRes(R.string.button_close)
        // Both the text and the link must be non-blank for the second button; with a text but a
        // blank link, only the close button is shown.
        if (viewModel.hasButton) {
            scope.GutterActions(
                close, {},
                MNString.fromString(viewModel.buttonText), { UrlUtil.handleUrl(viewModel.buttonUrl) },
                SecondGutterStyle.PRIMARY,
            )
        } else {
            scope.GutterActions(close, {}, true)
        }
    }
}
