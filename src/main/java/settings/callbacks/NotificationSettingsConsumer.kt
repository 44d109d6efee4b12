/*
 * Applies notification settings from the screen's two-argument callbacks, with kind choosing the
 * control: 0 is the email switch, 1 is the email frequency choice and any other kind is the push
 * switch. Each path writes a delivery setting on the current user and then calls
 * SettingsNotificationsFragment.saveNotificationSettings. The two switch paths pass true and the
 * frequency path passes false. The switch paths also refresh the fragment's components.
 */
package settings.callbacks

import android.content.Context
import android.content.Intent
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.components.SettingsSwitchCardModel
import com.syrino.android.features.settings.fragments.SettingsNotificationsFragment
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class NotificationSettingsConsumer(
    val fragment: SettingsNotificationsFragment,
    val kind: Int
) : MNBiConsumer<Any?, Any?>, Serializable {

    override fun accept(p0: Any?, p1: Any?) {
        val fragment: SettingsNotificationsFragment = fragment
        when(kind) {
            0 -> {
                p0 as SettingsSwitchCardModel
                val enabled = p1 as Boolean
                Timber.d("Toggling Email Updates: $enabled")
                fragment.emailFrequencyComponent?.let {
                    (it.model as ContainerModel?)?.toggleGone(!enabled)
                }
                User.current().setNotificationDeliverySetting("email", enabled)
                fragment.refreshComponents()
                SettingsNotificationsFragment.saveNotificationSettings(true)
            }
            1 -> {
                p0 as CheckBoxComponent
                val id = p1 as String
                // Only these two IDs change email_digest; any other ID leaves it unchanged but
                // still saves.
                if (id == "email_freq:digest") {
                    Timber.d("Email Frequency: Daily Digest Selected")
                    User.current()
                        .setNotificationDeliverySetting("email_digest", true)
                } else if (id == "email_freq:activity") {
                    Timber.d("Email Frequency: As Activity Happens Selected")
                    User.current()
                        .setNotificationDeliverySetting("email_digest", false)
                }
                SettingsNotificationsFragment.saveNotificationSettings(false)
            }
            else -> {
                val model = p0 as SettingsSwitchCardModel
                val value = p1 as Boolean

                // Enabling push while system notifications are off reverts the switch, marks it
                // dirty and shows a dialog, without touching the user's push setting or saving.
                if (value && !AppUtil.areNotificationsEnabled()) {
                    model.setToggled(false).markDirty()
                    DialogUtil.showPushNotificationsDisabledDialog()
                } else {
                    Timber.d("Toggling Mobile Push Updates: $value")
                    User.current()
                        .setNotificationDeliverySetting("push", value)
                    if (value) {
                        // RegistrationIntentService is started each time push is switched on;
                        // switching it off starts nothing.
                        val context: Context = fragment.requireContext()
                        context.startService(Intent(context, RegistrationIntentService::class.java))
                    }
                    fragment.refreshComponents()
                    SettingsNotificationsFragment.saveNotificationSettings(true)
                }
            }
        }
    }
}
