/*
 * Starts a bundle cancellation when a button is tapped. acceptThrows takes the tapped button model
 * and builds a failure action around it. It then calls NetworkPresenter.cancelBundle with the
 * bundle's id, a CancelBundleAction for success and an ActionConsumer2 of kind 0 for errors. Kind
 * 0 expects a LegacyButtonModel and marks it busy before the request. Every other kind expects a
 * ButtonModel and does not mark it busy.
 */
package settings.callbacks

import buttons.BusyButtonAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import com.syrino.android.ui.components.LegacyButtonModel
import java.io.Serializable

class BundleCancelConsumer(
    val fragment: SettingsCancelFragment,
    val bundle: PurchasedBundleData,
    val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        val fragment: SettingsCancelFragment = fragment
        val bundle: PurchasedBundleData = bundle
        when(kind) {
            0 -> {
                val loadingButton = value as LegacyButtonModel
                loadingButton.markBusy()
                // The same onFail instance goes to both the success action and the error consumer,
                // so on failure ActionConsumer2 kind 0 runs it.
                val onFail: MNAction =
                    BusyButtonAction(loadingButton, 3)
                NetworkPresenter.cancelBundle(
                    fragment,
                    bundle.id,
                    CancelBundleAction(
                        bundle,
                        fragment,
                        onFail,
                        0
                    ),
                    ActionConsumer2(
                        0,
                        onFail
                    )
                )
            }
            else -> {val button = value as ButtonModel
                // ButtonActionCallback wraps the ButtonModel with code 0, where kind 0 uses
                // BusyButtonAction with code 3; the request itself matches kind 0.
                val onFail: MNAction =
                    ButtonActionCallback(button, 0)
                NetworkPresenter.cancelBundle(
                    fragment,
                    bundle.id,
                    CancelBundleAction(
                        bundle,
                        fragment,
                        onFail,
                        0
                    ),
                    ActionConsumer2(
                        0,
                        onFail
                    )
                )
            }
        }
    }
}
