/*
 * Makes a modifier clickable so that each click sends the stored dialog trigger data to
 * AutomationManager.
 */
package app.automation.dialogs

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData

class AutomationDialogClickableModifier(
    val triggeredData: AutomationDialogTriggeredData
): @Composable (Modifier) -> Modifier {
    @Composable
    override fun invoke(modifier: Modifier): Modifier =
        modifier.clickable { AutomationManager.fireActionDialogButtonTriggered(triggeredData) }
}
