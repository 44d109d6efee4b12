package fallback

import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/**
 * Runs when the support messenger can't be used (registration failed): the loading dialog goes
 * and the network's report-a-problem page opens instead. [kind] names the step that asked.
 */
class IndexedFallbackCallback(val kind: Int) : () -> Unit
{
    override fun invoke()
    {
        Timber.w("Support messenger unavailable (step %d), opening the report page", kind)
        LoadingDialog.close()
        AppUtil.launchBrowser(AppConfig.reportProblemLink)
    }
}
