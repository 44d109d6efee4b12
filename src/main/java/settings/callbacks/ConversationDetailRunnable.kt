package settings.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Taps and results of the settings screens, picked by [kind]: the "view all" rows of the
 * purchases screen open the full lists of purchases (19, 20, 22-29), the notifications
 * screen's "show all" opens every notification setting (13), and 6 shows a failed save's error.
 */
class ConversationDetailRunnable(
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when (kind) {
            6 -> DialogUtil.showError(t as CommandError)
            13 -> SettingsNotificationsListFragment.create().show()
            // The full list of one kind of purchase: its native screen is not part of the app
            // yet, so the community's settings pages, which list every purchase, are opened.
            19, 20, 22, 23, 24, 25, 26, 27, 28, 29 -> WebUiNavigator.inNetwork().settings().show()
            else -> Timber.w("ConversationDetailRunnable: no action for kind %d", kind)
        }
    }
}
