/*
 * Builds one wallet row: a logo on the left and a column with the provider name, the shortened
 * address, a connected check bullet and, when allowed, a disconnect button. onSetupComponents
 * wires the component tree once, onPopulateView fills it from model.wallet and the model flags,
 * and onRenderLayout applies the selection border and the colors from model.style. Every
 * sub-component except the disconnect button routes its click to onClick, so a tap anywhere on the
 * row signals the same model click. The disconnect button signals unlink instead and puts the row
 * into its busy state through onShowSpinner.
 */
package com.syrino.android.features.web3.components

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.button.style.fill.SmallSecondaryButtonStyle
import com.syrino.android.app.component.button.style.outline.SmallOnLightOutlineButtonStyle
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.inTextEllipsis
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

class WalletListItemComposite(model: WalletListItemModel)
    : BaseCompositeComponent<WalletListItemComposite, WalletListItemModel>(model) {

    //region Interaction
    fun onClick() = model.signalClick()
    //endregion Interaction


    //region Components
    private val rootContainer: ContainerComponent = ContainerComponent.create()
    /**
     * Holds the logo as its left side and the text column as its right side; both are assigned in
     * onSetupComponents.
     */
    private val splitContainer: HorizontalSplitContainerComponent = HorizontalSplitContainerComponent(HorizontalSplitContainerModel())
    private val actionsContainer: ContainerComponent = ContainerComponent(ContainerModel())
    private val logoImage: ImageComponent = ImageComponent(ImageModel())
    private val providerText: TextComponent = TextComponent(TextModel())
    private val addressText: TextComponent = TextComponent(TextModel())
    /**
     * Its visibility follows model.isConnected on each populate.
     */
    private val connectedBullet: BulletTextComponent = BulletTextComponent.createIconBullet(R.string.fa_check_circle_regular, 5)
    /**
     * Not part of the tree after setup; it is appended to the text column in onPopulateView, and
     * only when model.canUserUnlink is true.
     */
    private val unlinkButton: ButtonComponent = ButtonComponent(ButtonModel())
    //endregion Components


    //region Initialization and Populate (Required + Optional Overrides)
    override fun onSetupComponents() {
        // Setup container
        with(rootContainer) {
            setStyle(ContainerComponent.Style.CUSTOM)
            withTopPaddingRes(R.dimen.spacing_normal)
            withHorizontalPaddingRes(R.dimen.item_margin)
            withBottomPaddingRes(R.dimen.item_margin)
            with(model) {
                // This is only the starting look; onRenderLayout resets the border and background
                // on every render according to model.isSelected and model.style.
                setWhiteColor(true)
                cornerRadius = R.dimen.border_radius
                onClickHandler = MNConsumer { onClick() }
            }
        }

        // Setup provider text
        with(providerText) {
            with(model) {
                // Each text child gets its own handler, so a tap that lands on the text reaches
                // the same onClick as a tap on the rest of the row.
                onClickHandler = MNConsumer { onClick() }
            }
        }

        // Setup address text
        with(addressText) {
            with(model) {
                onClickHandler = MNConsumer { onClick() }
            }
        }

        // Connected bullet
        with(connectedBullet) {
            withMarginsRes(R.dimen.xs)
            withTopPaddingRes(R.dimen.spacing_tiny)
            withBottomPaddingRes(R.dimen.spacing_normal)

            with(model) {
                bullet = R.drawable.ic_checkmark_filled_on_light
                bulletIconSize = MNDimen.fromDimensionRes(R.dimen.icon_size_12)
                bulletIconRightMargin = MNDimen.fromDimensionRes(R.dimen.border_width_large)
                onClickHandler =  MNConsumer {
                    onClick()
                }
            }
        }

        with(unlinkButton) {
            withHorizontalPaddingRes(R.dimen.item_margin)
            withVerticalPaddingRes(R.dimen.spacing_small)

            with(model) {
                setWrapContentWidth()
                setWrapContentHeight()
                buttonText = MNString.fromStringRes(R.string.disconnect)
                // Picks one of the two button styles according to whether the theme is dark or
                // light.
                componentStyle = ifDarkLight(SmallOnLightOutlineButtonStyle(), SmallSecondaryButtonStyle())
                onClickHandler =  MNConsumer {
                    // The qualified reference is needed because a plain model here resolves to the
                    // button's model, not to the row's WalletListItemModel.
                    this@WalletListItemComposite.model.signalUnlinkClick()
                    // Marks the button busy and disabled right after the signal, so further taps
                    // cannot send a second unlink; it stays that way until onShowSpinner(false) is
                    // called.
                    onShowSpinner(true)
                }
            }
        }

        // The column's own background also forwards to onClick, so taps between its children count
        // as row clicks.
        with(actionsContainer.model) {
            onClickHandler = MNConsumer { onClick() }
        }

        with(actionsContainer) {
            // Children are added in this order; the unlink button, when shown, is appended after
            // the bullet.
            addChild(providerText)
            addChild(addressText)
            addChild(connectedBullet)
        }

        with(logoImage) {
            withTopMarginRes(R.dimen.spacing_normal)
            withRightPaddingRes(R.dimen.item_margin)

            with(model) {
                onClickHandler = MNConsumer { onClick() }
            }
        }

        // Setup split container
        with(splitContainer) {
            skipAttachingClickListeners = true
            leftComponent = logoImage
            rightComponent = actionsContainer

            with(model) {
                setColumnWidth(4)
                onClickHandler = MNConsumer { onClick() }
            }
        }

        rootContainer.addChild(splitContainer)

        // The root container is the only component registered directly with this composite;
        // everything else hangs below it.
        addComponent(rootContainer)
    }

    override fun onPopulateView() {
        logoImage.model.apply {
            imageUrl = model.wallet.providerImageUrl
            // The logo height is resolved from a dimension resource, so it scales with the device
            // density.
            imageHeight = resolveDimen(R.dimen.spacing_large)
        }

        providerText.model.text = model.wallet.provider.toMNString()
        addressText.model.text = model.wallet.address.inTextEllipsis(6, 4).toMNString()

        // Hidden when the wallet is not connected; the list binder always sets isConnected to
        // true.
        connectedBullet.model.toggleVisible(model.isConnected)

        if (model.canUserUnlink) {
            actionsContainer.addChild(unlinkButton)
            // The button is added after the column was first set up, so the column is rendered and
            // populated again to show it.
            actionsContainer.renderAndPopulate()
        }
    }

    override fun onRenderLayout() {
        // Setup container colors
        rootContainer.model.apply {
            // A selected row gets a border colored from the current network's intermediate color
            // at the large width; an unselected row gets the white color and the small width.
            if (model.isSelected) {
                setBorderColorFromSpace(Network.intermediate(true))
                borderWidth = R.dimen.border_width_large
            } else {
                setWhiteColor(true)
                borderWidth = R.dimen.border_width_small
            }
            // Assigned after the branch, so in both cases the final background comes from
            // model.style.
            backgroundColor = model.style.computeBackgroundColor(themeContext)
            markDirty()
        }

        // Setup provider text
        providerText.model.apply {
            styleResourceId = R.style.TextModel_Medium
            color = model.style.computeProviderNameColor(themeContext)
            markDirty()
        }

        // Setup address text color
        addressText.model.apply {
            styleResourceId = R.style.TextModel_Small
            color = model.style.computeAddressTextColor(themeContext)
            markDirty()
        }
    }

    override fun onShowSpinner(busy: Boolean) {
        // The base class handles its own spinner first; this override only adds the button state.
        super.onShowSpinner(busy)

        unlinkButton.model.apply {
            if (busy) {
                markBusy()
                markDisabled()
            } else {
                markIdle()
                markEnabled()
            }
        }
    }
    //endregion Initialization and Populate (Required + Optional Overrides)

    companion object
}
