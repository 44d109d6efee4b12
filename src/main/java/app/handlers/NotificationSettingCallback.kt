package app.handlers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.SwitchModel
import timber.log.Timber

/**
 * Success callback of a space notification-setting update made from the space management screen.
 * [kind] 5 keeps the switch on the value that was sent, since the server took it.
 */
class NotificationSettingCallback(
    val switchModel: SwitchModel,
    val fragment: SpaceManagementFragment,
    val enabled: Boolean,
    val kind: Int
) : MNAction {

    override fun runThrows() {
        when (kind) {
            5 -> {
                Timber.d("Space notifications set to %s", enabled)
                switchModel.setToggled(enabled)
            }
            else -> Timber.w("NotificationSettingCallback: unknown kind %d", kind)
        }
    }
}
