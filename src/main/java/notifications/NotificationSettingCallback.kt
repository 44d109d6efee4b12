package notifications

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.json.NotificationSettingsData
import timber.log.Timber

/**
 * Success callback of a notification-setting update from the settings list: the row's data takes
 * the value the server accepted, so a later refresh shows it.
 */
class NotificationSettingCallback(
    val settingData: NotificationSettingsData,
    val enabled: Boolean,
    val spaceId: Long
) : MNAction {

    override fun runThrows() {
        Timber.d("Notification setting of space %d updated to %s", spaceId, enabled)
        settingData.value = enabled
    }
}
