package registration

import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import timber.log.Timber

/**
 * Runs once the member is registered with the support messenger: the loading dialog goes, the
 * member is marked as a messenger user (so later taps open it directly) and the messenger opens
 * while the screen that asked ([handler]) is still shown.
 */
class RegistrationSuccessCallback(
    private val handler: SubscriptionHandler,
    val kind: Int,
) : () -> Unit
{
    override fun invoke()
    {
        LoadingDialog.close()
        User.current().usedIntercom = true
        if (!handler.isViewAvailable()) {
            Timber.d("Support registration done, screen gone (step %d)", kind)
            return
        }
        IntercomUtil.client.present()
    }
}
