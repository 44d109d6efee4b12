/*
 * Builds a wallet payment confirmation from three text rows and a button, created once as fields
 * and reused. onSetupComponents wires the button and adds the children in display order.
 * onPopulateView rewrites the texts from the model's bundle, plan and wallet, and onRenderLayout
 * styles them. onShowSpinner mirrors the busy state on the button alone, so the texts stay
 * readable during a confirmation.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.inTextEllipsis
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import settings.callbacks.DispatchingConsumer

/**
 * The confirmation of a wallet payment: what is bought, at which price, from which wallet, and
 * the confirm button (its tap goes through [DispatchingConsumer] 14 to the model's handler).
 */
class ConfirmWalletComposite(model: ConfirmWalletModel) :
    BaseCompositeComponent<ConfirmWalletComposite, ConfirmWalletModel>(model) {

    private val bundleText = TextComponent(TextModel())
    private val priceText = TextComponent(TextModel())
    private val walletText = TextComponent(TextModel())
    private val confirmButton = ButtonComponent(ButtonModel())

    override fun onSetupComponents() {
        confirmButton.model.apply {
            buttonText = MNString.fromStringRes(R.string.button_confirm)
            // Hands the tapped button and this composite to the dispatcher, which can then reach
            // both the button and the model's handler.
            onClickHandler = MNConsumer { button ->
                DispatchingConsumer(button, this@ConfirmWalletComposite, 14).accept(null)
            }
        }
        // The order in which children are added is the order in which they appear on screen.
        addComponent(bundleText)
        addComponent(priceText)
        addComponent(walletText)
        addComponent(confirmButton)
    }

    override fun onPopulateView() {
        bundleText.model.text = model.bundle.name.toMNString()
        // The plan builds its own price and interval text, so no formatting is done here.
        priceText.model.text = model.plan.buildPriceAmountWithIntervalText()
        // Keeps the first 6 and last 4 characters of the address around the ellipsis.
        walletText.model.text = "${model.wallet.provider} ${model.wallet.address.inTextEllipsis(6, 4)}".toMNString()
    }

    override fun onRenderLayout() {
        // Only the bundle name gets the medium style and primary color; the price and wallet rows
        // share the secondary color.
        bundleText.model.apply {
            styleResourceId = R.style.TextModel_Medium
            color = MNColor.textPrimaryColor
        }
        priceText.model.color = MNColor.textSecondaryColor
        walletText.model.color = MNColor.textSecondaryColor
    }

    /**
     * Marks the button busy when busy is true and clears it when false.
     */
    override fun onShowSpinner(busy: Boolean) {
        confirmButton.model.markBusy(busy)
    }
}
