/*
 * Shows a popup for a space whose plan ended: a title naming the space, a message, a renew button
 * and a close button. The space travels in the fragment's arguments, where create puts it, and the
 * space property resolves it once, on first use. Renew closes the popup and then asks navigation
 * to open the space; close only closes the popup.
 */
package com.syrino.android.features.payments.screens

import app.callbacks2.LazyValueSupplier
import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.utils.sendNavigationCommand

/**
 * Tells the member that their plan for a space ended. "See plans" opens the space, which, now
 * that the member has no access, shows how to get it back.
 */
class ExpiredSubscriptionPopup : FullComponentFragment(), DisableSpaceContext {

    companion object {
        const val ARGUMENT_SPACE = "space"

        @JvmStatic
        fun create(space: FlexSpace): ExpiredSubscriptionPopup = ExpiredSubscriptionPopup().apply {
            // Keeps any arguments the fragment already has and adds the space to them under
            // ARGUMENT_SPACE.
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARGUMENT_SPACE, space) }
        }
    }

    /**
     * Computed on first access and cached after that. The cast throws ClassCastException if the
     * supplied value is not a FlexSpace.
     */
    val space: FlexSpace by lazy { LazyValueSupplier(this, 8)() as FlexSpace }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents() {
        addBodyComponent(
            TextComponent(TextModel().setText(MNString.fromStringRes(R.string.expired_subscription_title, space.getName()))),
            TextComponent(TextModel().setText(MNString.fromStringRes(R.string.expired_subscription_message))),
            LegacyButtonComponent(
                LegacyButtonModel()
                    .setTitle(R.string.expired_subscription_renew)
                    .setOnClickHandler(MNConsumer {
                        // Back is handled before the command is sent, so the space is opened with
                        // the popup already closed.
                        FragmentNavigator.handleBackPressed()
                        sendNavigationCommand(NavigateToSpace(space.getId()))
                    })
            ),
            LegacyButtonComponent(
                LegacyButtonModel()
                    .setTitle(R.string.expired_subscription_close)
                    .setOnClickHandler(MNConsumer { FragmentNavigator.handleBackPressed() })
            )
        )
    }
}
