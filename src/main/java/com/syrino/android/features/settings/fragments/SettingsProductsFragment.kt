package com.syrino.android.features.settings.fragments

import android.os.Bundle
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PurchasedBundleData
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToSpace

/**
 * What a purchase gives access to: the spaces of its bundle, each opening the space. The bundle
 * is kept in the arguments as a thin record and loaded whole when the screen is set up.
 */
class SettingsProductsFragment : BaseSettingsFragment<SettingsProductsFragment>() {

    companion object {
        const val ARGUMENT_BUNDLE = "bundle"

        @JvmStatic
        fun forBundle(purchase: PurchasedBundleData): SettingsProductsFragment = SettingsProductsFragment().apply {
            val bundle = BundleThinData().apply {
                id = purchase.id
                name = purchase.name
                avatarUrls = purchase.avatarUrls
            }
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_BUNDLE, bundle) }
        }
    }

    private val bundle: BundleThinData by lazy { getArgumentSafe(ARGUMENT_BUNDLE, BundleThinData()) }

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
                onClick = MNConsumer { sendNavigationCommand(NavigateToSpace(space.getId())) }
            )
        }
        addSpacer()
    }
}
