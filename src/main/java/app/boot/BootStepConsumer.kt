/*
 * Routes one result per call to an action chosen by mode. Depending on the mode, the value is
 * dropped, logged, shown as an error dialog or error screen, or stored as network-switcher
 * indicators or the current space. Other modes use it to check a space's feed or to close the
 * loading dialog. Each branch casts the argument to the type it needs, so a caller must send that
 * type for its mode or a ClassCastException is thrown.
 */
package app.boot

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.io.Serializable

/**
 *  Shared result callback used during boot and by several screens. The [mode]
 *  selects what is done with the received value; modes without a branch of
 *  their own ignore it.
 */
class BootStepConsumer<T>(
    val mode: Int
) : MNConsumer<T>, Serializable {

    @Suppress("UNCHECKED_CAST")
    override fun acceptThrows(argument: T) {
        when (mode) {
            0, 1, 2, 3 -> {
                // ignored
            }
            4 -> {
                // A blank message, including one of only spaces, falls back to the fixed string
                // resource instead of the text.
                val message = argument as String
                // Global loading dialogs close before the error screen with its RELAUNCH action is
                // shown.
                AppUtil.closeGlobalLoadingDialogs()
                FragmentNavigator.showFragment(
                    ErrorFragment.create(
                        if (!message.isBlank()) {
                            MNString.fromString(message)
                        } else {
                            MNString.fromStringRes(2131886680)
                        },
                        ErrorFragment.ResolutionAction.RELAUNCH
                    )
                )
            }
            5, 6 -> {
                // ignored
            }
            7 -> {
                val error = argument as CommandError
                Timber.e("Failed to fetch Network Switcher Indicators: " + error.message)
            }
            8 -> {
                // Only items is read; the cast to ListData<Nothing> is unchecked, which the
                // suppression on acceptThrows covers.
                val indicators = argument as ListData<Nothing>
                IndicatorsRepository.setNetworkSwitcherIndicators(indicators.items)
            }
            9 -> {
                // The argument is not read; any value, including null, moves the session to state
                // 11.
                AppSession.changeState(11)
            }
            10 -> {
                Timber.w("Failed to fetch indicators!")
            }
            11 -> {
                val space = argument as Space
                // update replaces the flow's value with the received space, whatever it held
                // before.
                Spaces.spaceState.update { space }
            }
            12, 13, 14, 15, 16 -> {
                // ignored
            }
            17 -> {
                val space = argument as OwnableSpace
                space.feedFeature.checkFeedForNewActivity()
            }
            18 -> {
                DialogUtil.showError(argument as CommandError)
            }
            19, 20, 21, 22, 23, 24, 25 -> {
                // ignored
            }
            26 -> {
                Timber.d("Refresh Completed: %s", argument as Boolean)
                // The Boolean is only logged; the loading dialog closes whether the refresh
                // reported true or false.
                LoadingDialog.close()
            }
            27 -> {
                DialogUtil.showError(argument as CommandError)
            }
            28 -> {
                val error = argument as CommandError
                Timber.e("Error refreshing conversation onResume: $error")
            }
            else -> {
                // Any mode above 28 or below 0 lands here and must carry a CommandError, which is
                // passed to Timber.e.
                Timber.e(argument as CommandError)
            }
        }
    }
}
