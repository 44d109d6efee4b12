package app.callbacks.adapters

import com.syrino.android.app.callbacks.MNAction
import timber.log.Timber
import java.io.Serializable

/**
 * Success of a space notification-setting update made from the notification settings screen
 * (which already shows the requested value).
 */
class NotificationSettingCallback(val spaceId: Long, val enabled: Boolean) : MNAction, Serializable {

    override fun runThrows() {
        Timber.d("Notifications of space %d set to %s", spaceId, enabled)
    }
}
