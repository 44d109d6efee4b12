package dialogactions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.models.utils.UrlUtil
import java.io.Serializable
import timber.log.Timber

/**
 * An action of a small dialog on the menu item [text] it was opened for. Kind 1 (calnorex
 * MultiClickListener 15, "Report"): opens the network's report-a-problem page.
 */
class TextActionListener(private val text: String, private val kind: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        when (kind)
        {
            1 -> {
                Timber.d("Reporting %s", text)
                UrlUtil.handleUrl(AppConfig.getReportProblemLink())
            }
        }
    }
}
