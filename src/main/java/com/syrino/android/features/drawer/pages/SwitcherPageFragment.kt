package com.syrino.android.features.drawer.pages

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.drawer.DrawerHost
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel

/**
 * The drawer page that switches between the member's networks: one row per network, the current
 * one marked, with its unread activity as a dot. A tap switches (or just closes the drawer for the
 * current network); a row of another network asks first.
 */
class SwitcherPageFragment(drawerHost: DrawerHost) : BasePageFragment(drawerHost)
{
    /** The rows; a removed network's row is taken out of it before the page renders again. */
    val listComponent = ContainerComponent(ContainerModel())

    /** Set while the confirmation of a switch is up, so only one is shown. */
    var isSwitchDialogShown: Boolean = false

    /** Turned off while a network is being removed, so a second tap can't start another. */
    var clicksEnabled: Boolean = true

    /** Set while a switch runs. */
    var isSwitching: Boolean = false

    override fun isContextValid(): Boolean = Network.hasCurrent()

    /** The networks to offer: the current one first, then the others the switcher knows. */
    private fun networks(): List<Network>
    {
        val others = IndicatorsRepository.networkSwitcherIndicators
            .mapNotNull { Spaces.get(it.networkId) as? Network }
        val current = Network.current().takeIf { Network.hasCurrent() }
        return (listOfNotNull(current) + others).distinctBy { it.id }
    }

    override fun onSetupComponents()
    {
        addBodyComponent(listComponent)
        populateRows()
    }

    private fun populateRows()
    {
        listComponent.clearChildren()
        val currentId = if (Network.hasCurrent()) Network.current().id else -1L
        val unread = IndicatorsRepository.networkSwitcherIndicators.associateBy { it.networkId }
        networks().forEach { network ->
            val model = MenuItemModel().apply {
                title = network.name
                leftAvatar = network.lightAvatarUrl.takeIf { it.isNotBlank() }
                isSelected = network.id == currentId
                showRightIndicator = unread[network.id]?.hasUnread == true
                dataTag = network.id
            }
            model.onClickHandler = MNConsumer<MenuItemModel> { item ->
                when {
                    !clicksEnabled || isSwitching -> Unit
                    // The current network only closes the drawer.
                    network.id == currentId -> drawerHost.closeDrawer()
                    else -> confirmSwitch(network, item)
                }
            }
            listComponent.addChild(MenuItemComponent(model))
        }
    }

    /** Asks before leaving the current network for [network]; one confirmation at a time. */
    private fun confirmSwitch(network: Network, item: MenuItemModel)
    {
        if (isSwitchDialogShown) return
        isSwitchDialogShown = true
        SmallDialogBuilder()
            .withTitle(MNString.fromStringRes(R.string.switch_network_title, network.name))
            .withSubtitle(R.string.switch_network_subtitle)
            .withGutters(
                ActionWithTitle(R.string.cancel, MNAction { isSwitchDialogShown = false }),
                ActionWithTitle(R.string.switch_network_confirm, MNAction {
                    isSwitchDialogShown = false
                    switchTo(network, item)
                }))
            .show()
    }

    private fun switchTo(network: Network, item: MenuItemModel)
    {
        isSwitching = true
        item.markBusy()
        App.switchToNetwork(this, network.id, MNConsumer<AppSessionResult> { result ->
            isSwitching = false
            item.markIdle()
            if (result.isSuccess) drawerHost.closeDrawer() else DialogUtil.showError(result.originalError)
        })
    }

    /** Rebuilds the rows; [pullToRefresh] only says that the member asked for it. */
    fun renderAndPopulate(pullToRefresh: Boolean = false)
    {
        if (view == null) return
        if (pullToRefresh) populateRows()
        listComponent.renderAndPopulate()
    }
}
