package settings.callbacks

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The end of a user synchronization started from a settings button. Kind 0 (the account's
 * "synchronize" row): the row stops spinning, then success is confirmed or the failure shown.
 */
class SyncCallback(
    private val button: NavigationButtonModel,
    private val kind: Int,
) : MNConsumer<AppSessionResult>, Serializable {

    override fun acceptThrows(result: AppSessionResult) {
        when (kind) {
            0 -> {
                button.markIdle()
                if (result.isSuccess) ToastUtil.showSuccess(R.string.settings_sync_done)
                else DialogUtil.showError(result.originalError)
            }
            else -> throw IllegalArgumentException("SyncCallback has no kind $kind")
        }
    }
}
