package app.dispatch2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.components.SwitchModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber

/**
 * Error callback of a space notification-setting update. [kind] 7 puts the switch back to the
 * value it had before the user toggled it ([enabled] was the requested one) and shows the error.
 */
class NotificationSettingErrorCallback(
    val switchModel: SwitchModel,
    val enabled: Boolean,
    val kind: Int
) : MNConsumer<CommandError> {

    override fun acceptThrows(t: CommandError) {
        when (kind) {
            7 -> {
                Timber.w("Could not set space notifications to %s: %s", enabled, t.message)
                switchModel.setToggled(!enabled)
                DialogUtil.showError(t)
            }
            else -> Timber.w("NotificationSettingErrorCallback: unknown kind %d", kind)
        }
    }
}
