package com.syrino.android.features.automations.dialogs

import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import app.automation.dialogs.AutomationDialogAction
import app.automation.dialogs.AutomationManager
import app.automation.dialogs.DialogDismissAction
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.features.automations.viewmodels.AutomationOnScreenViewModel
import com.syrino.android.ui.dialogs.compose.BaseSmallDialog
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl
import com.syrino.android.ui.dialogs.compose.SecondGutterStyle
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.dialogs.compose.SmallDialogScopeImpl

/**
 * The dialog an automation shows the member: its title and message, a way to watch its video
 * (AutomationDialogAction 0) and its button, which runs the automation's action
 * ([AutomationManager]); closing it is DialogDismissAction.
 */
class AutomationOnScreenDialog : BaseSmallDialog<AutomationOnScreenViewModel>()
{
    override val viewModel: AutomationOnScreenViewModel by lazy {
        ViewModelProvider(this, AutomationOnScreenViewModel.Factory(
            getArgumentSafe(ARGUMENT_TRIGGER_DATA, AutomationDialogTriggeredData())
        ))[AutomationOnScreenViewModel::class.java]
    }

    @Composable
    override fun SmallDialogScope.Body()
    {
        val scope = this as? BaseSmallDialogScopeImpl ?: SmallDialogScopeImpl(dialog)
        val model = viewModel
        scope.Title(model.title)
        scope.Subtitle(model.message)
        if (model.hasVideo)
        {
            scope.Action(MNString.fromStringRes(R.string.onb_s7_automation_watch_video),
                { AutomationDialogAction(model.data, 0).invoke() }, true)
        }
        if (model.hasButtonLink)
        {
            scope.GutterActions(
                MNString.fromStringRes(R.string.onb_s7_automation_close), { DialogDismissAction(this, 0).invoke() },
                model.buttonText, { AutomationManager.fireActionDialogButtonTriggered(model.data) },
                SecondGutterStyle.PRIMARY
            )
        }
        else
        {
            scope.GutterActions(MNString.fromStringRes(R.string.onb_s7_automation_close), { DialogDismissAction(this, 1).invoke() }, true)
        }
    }

    companion object
    {
        private const val ARGUMENT_TRIGGER_DATA = "triggerData"

        /** The dialog for the automation that fired with [data]; show it with show(). */
        @JvmStatic
        fun createForTrigger(data: AutomationDialogTriggeredData): AutomationOnScreenDialog =
            AutomationOnScreenDialog().apply {
                arguments = (arguments ?: android.os.Bundle()).apply { putSerializable(ARGUMENT_TRIGGER_DATA, data) }
            }
    }
}
