/*
 * Reacts to a value handed to an MNConsumer by casting it to the type its slot expects and acting
 * on it. Most slots show a CommandError in a dialog or a toast, and some close the LoadingDialog
 * first. Others open the help page, start account-management onboarding, show the welcome
 * checklist, log a URL-handling result or pass a string to UrlUtil.handleUrl. The class is
 * Serializable, and its only state is the slot fixed at construction.
 */
package app.callbacks2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.VideoProgressData
import com.syrino.android.features.onboarding.external.component.ExternalSignedInAsModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable
import java.net.URISyntaxException

// One consumer class serving many callers; slot selects the behaviour.
class ErrorHandler : MNConsumer<Any?>, Serializable {
    /**
     * Set once by the constructor and read on every acceptThrows call. Any value outside 0 to 28
     * falls through to the else branch.
     */
    val slot: Int

    constructor(slot: Int) {
        this.slot = slot
    }

    @Throws(URISyntaxException::class)
    override fun acceptThrows(t: Any?) {
        when (this.slot) {
            0 -> {
                val i = (t as Int)
            }
            1 -> {
                val model = (t as ExternalSignedInAsModel)
                // The model is only cast; the action itself always begins the ACCOUNT_MANAGEMENT
                // onboarding strategy.
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
            2 -> {
                val iconGutterModel = (t as IconGutterModel)
                WebUiNavigator.inNetwork().welcomeChecklist().show()
            }
            3 -> {
                val priceModel = (t as PriceModel)
            }
            4 -> {
                val priceModel = (t as PriceModel)
            }
            5 -> {
                val priceModel = (t as PriceModel)
            }
            6 -> {
                val commandError = (t as CommandError)
                DialogUtil.showError(commandError)
            }
            7 -> {
                val legacyButtonModel = (t as LegacyButtonModel)
                // Opens the configured help page in a browser whichever button model arrives; slot
                // 9 does the same.
                AppUtil.launchBrowser(AppConfig.helpPageLink)
            }
            8 -> {
                val commandError = (t as CommandError)
                DialogUtil.showError(commandError)
            }
            9 -> {
                val legacyButtonModel = (t as LegacyButtonModel)
                AppUtil.launchBrowser(AppConfig.helpPageLink)
            }
            10 -> {
                val success = (t as Boolean?)
                // The cast to Boolean? accepts null, so a null result is logged as null and does
                // not throw. The array is spread into Timber's varargs.
                Timber.d("Handle URL Success: %s", *arrayOf<Any?>(success))
            }
            11 -> {
                val commandError = (t as CommandError)
                DialogUtil.showError(commandError)
            }
            12 -> {
                val commandError = (t as CommandError)
                // The loading dialog is closed before the error dialog appears. Slots 19, 20 and
                // 23 repeat this same order.
                LoadingDialog.close()
                DialogUtil.showError(commandError)
            }
            13 -> {
                val commandError = (t as CommandError)
                LoadingDialog.close()
                // Uses the same close-first order, but the error goes to a toast rather than a
                // dialog.
                ToastUtil.showError(commandError)
            }
            14 -> {
                val commandError = (t as CommandError)
                DialogUtil.showError(commandError)
            }
            15 -> {
                val commandError = (t as CommandError)
                DialogUtil.showError(commandError)
            }
            16 -> {
                // A non-String argument throws ClassCastException here; slot 28 behaves the same
                // way.
                UrlUtil.handleUrl(t as String)
            }
            17 -> {
                val commandError = (t as CommandError)
                DialogUtil.showError(commandError)
            }
            18 -> {
                val commandError = (t as CommandError)
                DialogUtil.showError(commandError)
            }
            19 -> {
                val commandError = (t as CommandError)
                LoadingDialog.close()
                DialogUtil.showError(commandError)
            }
            20 -> {
                val commandError = (t as CommandError)
                LoadingDialog.close()
                DialogUtil.showError(commandError)
            }
            21 -> {
                t as CommandError
            }
            22 -> {
                val commandError = (t as CommandError)
                DialogUtil.showError(commandError)
            }
            23 -> {
                val commandError = (t as CommandError)
                LoadingDialog.close()
                DialogUtil.showError(commandError)
            }
            24 -> {
                t as CommandError
            }
            25 -> {
                t as VideoProgressData
            }
            26 -> {
                t as CommandError
            }
            27 -> {
                val commandError = (t as CommandError)
                // Shows a toast without touching the loading dialog, unlike slot 13.
                ToastUtil.showError(commandError)
            }
            28 -> {
                UrlUtil.handleUrl(t as String)
            }
            else -> {
                // This branch catches every slot not listed, including negative values and values
                // above 28. It assumes the argument is a CommandError and shows it in a dialog.
                val commandError = (t as CommandError)
                DialogUtil.showError(commandError)
            }
        }
    }
}
