package settings.callbacks

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * The failure of a user save started from settings. Kind 0 (the account's new email, app.billing
 * ActionDispatcher 24): the unsent email is dropped so [user] shows the saved one again, the error
 * is shown and [callback] is told false.
 */
class UserCommitCallback(
    private val user: User,
    private val callback: MNConsumer<Boolean>?,
    private val kind: Int,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(error: CommandError) {
        when (kind) {
            0 -> {
                user.discardChange(User.KEY_EMAIL)
                DialogUtil.showError(error)
                MNCallback.safeInvoke(callback, false)
            }
            else -> throw IllegalArgumentException("UserCommitCallback has no kind $kind")
        }
    }
}
