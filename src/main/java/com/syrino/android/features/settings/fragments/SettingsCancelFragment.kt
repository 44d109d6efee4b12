package com.syrino.android.features.settings.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.data.models.User
import com.syrino.android.ui.components.CheckBoxModel
import settings.callbacks.BundleCancelConsumer
import settings.callbacks.CancelCheckBoxCallback

/**
 * Cancels the member's purchase of a bundle. The cancel button turns on once the member
 * acknowledged losing access ([CancelCheckBoxCallback] 1) and, with an App Store subscription,
 * that it has to be cancelled there too ([CancelCheckBoxCallback] 0). A tap runs
 * [BundleCancelConsumer] 1, which cancels and then refreshes the member.
 */
class SettingsCancelFragment : BaseSettingsFragment<SettingsCancelFragment>() {

    companion object {
        const val ARGUMENT_BUNDLE = "bundle"

        @JvmStatic
        fun create(bundle: PurchasedBundleData): SettingsCancelFragment = SettingsCancelFragment().apply {
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_BUNDLE, bundle) }
        }
    }

    private val bundle: PurchasedBundleData by lazy { getArgumentSafe(ARGUMENT_BUNDLE, PurchasedBundleData()) }

    lateinit var acknowledgeCheckBox: CheckBoxModel
        private set
    lateinit var appleAcknowledgeCheckBox: CheckBoxModel
        private set
    lateinit var cancelSubscriptionButtonModel: ButtonModel
        private set

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(R.string.settings_cancel_bundle)
        setPriceSummary(bundle)
        addWarningText(resolveString(R.string.settings_cancel_bundle_warning, bundle.name))
        acknowledgeCheckBox = addCheckbox(R.string.settings_cancel_bundle_confirm, CancelCheckBoxCallback(this, 1)).model
        appleAcknowledgeCheckBox = addCheckbox(R.string.settings_cancel_bundle_apple, CancelCheckBoxCallback(this, 0)).model
        appleAcknowledgeCheckBox.toggleGone(!User.current().hasActiveAppleSubscription)
        cancelSubscriptionButtonModel = addWarningButton(
            resolveString(R.string.settings_cancel_bundle),
            MNConsumer { button -> BundleCancelConsumer(this, bundle, 1).accept(button) }
        ).model
        cancelSubscriptionButtonModel.markDisabled()
        addSpacer()
    }
}
