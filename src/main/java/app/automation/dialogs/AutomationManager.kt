package app.automation.dialogs

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.models.utils.UrlUtil
import timber.log.Timber

/** What happens when the member acts on a dialog an automation showed. */
object AutomationManager
{
    /**
     * The dialog's button was tapped: the click is logged against the automation and the
     * button's link is opened (a link into the app navigates there); a button without a link
     * only logs.
     */
    @JvmStatic
    fun fireActionDialogButtonTriggered(data: AutomationDialogTriggeredData)
    {
        ClickAnalyticsEventModel(
            ClickEvent.AUTOMATION_DIALOG_BUTTON,
            ObjectType.MODAL,
            data.id.toString()
        ).logEvent()
        if (data.buttonUrl.isBlank())
        {
            Timber.d("Automation dialog %d has no button link", data.id)
            return
        }
        UrlUtil.handleUrl(data.buttonUrl, showSpinner = false, showError = true)
    }
}
