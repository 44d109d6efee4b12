package settings.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Taps and results of the settings screens, picked by [kind]: the "view all" rows of the
 * purchases screen open the full list of their section (19, 20, 22-29), the notifications
 * screen's "show all" opens every notification setting (13), and 6 shows why saving the private-chat setting failed and drops the change.
 */
class ConversationDetailRunnable(
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when (kind) {
            6 -> {
                // Saving the private-chat setting failed: the unsaved change is dropped.
                val error = t as CommandError
                Timber.e("Failed to save user Private Chat changes: ${error.message}")
                DialogUtil.showError(error)
                User.current().clearChanges()
            }
            13 -> SettingsNotificationsListFragment.create().show()
            19 -> SettingsPurchasesListFragment.forPendingBundles().show()
            20 -> SettingsPurchasesListFragment.forPastSubscriptions().show()
            22 -> SettingsPurchasesListFragment.forUpcomingCharges().show()
            23 -> SettingsPurchasesListFragment.forImportedSubscriptions().show()
            24 -> SettingsPurchasesListFragment.forActiveSubscriptions().show()
            25 -> SettingsPurchasesListFragment.forInstallmentPurchases().show()
            26 -> SettingsPurchasesListFragment.forOneTimePurchases().show()
            27 -> SettingsPurchasesListFragment.forFreePurchases().show()
            28 -> SettingsPurchasesListFragment.forOtherPurchases().show()
            29 -> SettingsPurchasesListFragment.forTokenGatedPurchases().show()
            else -> Timber.w("ConversationDetailRunnable: no action for kind %d", kind)
        }
    }
}
