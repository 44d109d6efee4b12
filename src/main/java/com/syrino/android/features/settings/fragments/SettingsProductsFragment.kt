package com.syrino.android.features.settings.fragments

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.ui.utils.DialogUtil
import settings.callbacks.SettingsActionCallback

/**
 * What a purchase gives access to: the spaces of its bundle, each opening the space
 * ([SettingsActionCallback] 17, with a spinner meanwhile). The bundle
 * is kept in the arguments as a thin record and loaded whole when the screen is set up.
 */
class SettingsProductsFragment : BaseSettingsFragment<SettingsProductsFragment>() {

    companion object {
        const val ARGUMENT_BUNDLE = "bundle"
        const val ARGUMENT_PURCHASE = "purchase"

        @JvmStatic
        fun forBundle(purchase: PurchasedBundleData): SettingsProductsFragment = SettingsProductsFragment().apply {
            val bundle = BundleThinData().apply {
                id = purchase.id
                name = purchase.name
                avatarUrls = purchase.avatarUrls
            }
            arguments = (arguments ?: Bundle()).apply {
                putSerializable(ARGUMENT_BUNDLE, bundle)
                putSerializable(ARGUMENT_PURCHASE, purchase)
            }
        }
    }

    private val bundle: BundleThinData by lazy { getArgumentSafe(ARGUMENT_BUNDLE, BundleThinData()) }

    /** The member's purchase of the bundle; a running subscription of it can be cancelled here. */
    private val purchase: PurchasedBundleData by lazy { getArgumentSafe(ARGUMENT_PURCHASE, PurchasedBundleData()) }

    override fun onSetupComponents() {
        super.onSetupComponents()
        setTitle(bundle.name)
        NetworkPresenter.getBundle(
            this,
            bundle.id,
            MNConsumer<BundleData> { loaded -> showProducts(loaded) },
            MNConsumer<CommandError> { error -> DialogUtil.showError(error) }
        )
    }

    private fun showProducts(loaded: BundleData) {
        loaded.products.forEach { space ->
            addButton(
                MNString.fromString(space.getName()),
                onClick = MNConsumer { SettingsActionCallback(17).accept(space) }
            )
        }
        if (purchase.isSubscription && !purchase.isPendingCancellation) {
            addWarningButton(
                resolveString(R.string.settings_cancel_bundle),
                MNConsumer { SettingsCancelFragment.create(purchase).show() }
            )
        }
        addSpacer()
    }
}
