package settings.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.settings.fragments.SettingsNotificationsListFragment
import com.syrino.android.features.settings.fragments.SettingsPurchasesListFragment
import com.syrino.android.models.utils.ToastUtil
import timber.log.Timber
import java.io.Serializable

/**
 * Settings callbacks picked by [caseIndex] (the same cases as SettingsActionCallback, which is not
 * built yet). 6: saving the private-chat setting failed. 13: "see more" of the space notification
 * settings. 22 to 29: "view all" of one section of the purchases screen.
 */
class ConversationDetailRunnable(val caseIndex: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when (caseIndex) {
            6 -> {
                val error = t as CommandError
                Timber.e("Failed to save user Private Chat changes: ${error.message}")
                // No toast is shown when the error has no message; the unsaved change is dropped.
                error.message?.let { ToastUtil.showError(it) }
                User.current().clearChanges()
            }
            13 -> {
                Timber.d("See More Clicked")
                FragmentNavigator.showFragment(SettingsNotificationsListFragment.create())
            }
            22 -> FragmentNavigator.showFragment(SettingsPurchasesListFragment.forUpcomingCharges())
            23 -> FragmentNavigator.showFragment(SettingsPurchasesListFragment.forImportedSubscriptions())
            24 -> FragmentNavigator.showFragment(SettingsPurchasesListFragment.forActiveSubscriptions())
            25 -> FragmentNavigator.showFragment(SettingsPurchasesListFragment.forInstallmentPurchases())
            26 -> FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOneTimePurchases())
            27 -> FragmentNavigator.showFragment(SettingsPurchasesListFragment.forFreePurchases())
            28 -> FragmentNavigator.showFragment(SettingsPurchasesListFragment.forOtherPurchases())
            29 -> FragmentNavigator.showFragment(SettingsPurchasesListFragment.forTokenGatedPurchases())
            else -> throw IllegalArgumentException("ConversationDetailRunnable: unknown case $caseIndex")
        }
    }
}
