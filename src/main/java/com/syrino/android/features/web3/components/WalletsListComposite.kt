package com.syrino.android.features.web3.components

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.web3.adapters.models.Wallets
import com.syrino.android.features.web3.models.json.Wallet
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.decorations.SpaceDecoration
import timber.log.Timber

class WalletsListComposite(override val model: WalletsListModel)
    : BaseCompositeComponent<WalletsListComposite, WalletsListModel>(model) {

    //region Components
    private val introText = TextComponent(TextModel())
    private val walletsRecycler = RecyclerComponent(RecyclerModel())
    val addWalletText = TextComponent(TextModel())
    //endregion Components


    //region Manually Set In Code
    private lateinit var walletsListAdapter: LegacyComponentAdapter
    private lateinit var recyclerLayoutManager: LinearLayoutManager
    //endregion Manually Set In Code


    //region Initialization and Populate (Required + Optional Overrides)
    override fun onSetupComponents() {
        introText.apply {
            withHorizontalMarginsRes(R.dimen.item_margin)
            withVerticalMarginRes(R.dimen.border_radius)
        }

        addWalletText.apply {
            with(model) {
                text = MNString.fromStringRes(R.string.add_another_wallet)
                onClickHandler = MNConsumer {
                    // The handler needs a signed wallet body: the signing flow ends in
                    // ProfileCallbackRunner kind 13, which calls it. No signing flow starts here yet.
                    Timber.w("Add wallet clicked; wallet signing is not available")
                }
            }
        }

        recyclerLayoutManager = LinearLayoutManager(viewContext)

        walletsRecycler.apply {
            withHorizontalMarginsRes(R.dimen.item_margin)
            withBottomMarginRes(R.dimen.border_radius)

            with(model) {
                layoutManager = recyclerLayoutManager
                isSwipeToRefreshEnabled = false
                itemDecorator = SpaceDecoration(R.dimen.item_margin, false)
                // Automatic empty state is off, so an empty wallet list shows no empty view from
                // the recycler.
                automaticEmptyStateToggle = false
            }
        }

        addComponent(introText)
        addComponent(walletsRecycler)
    }

    override fun onPopulateView() {
        // A new adapter is built on every populate; the recycler is then pointed at it, so the
        // binder below always reads the current list model.
        walletsListAdapter = LegacyComponentAdapter.create(this, model.walletsList, viewContext).apply {
            registerComponentBinder(object : ComponentBinder<Wallet, WalletListItemComposite> {
                override fun canBind(data: Wallet): Boolean = true

                override fun createComponent(): WalletListItemComposite =
                    WalletListItemComposite(WalletListItemModel())

                override fun populateComponent(component: WalletListItemComposite, data: Wallet) {
                    with(component.model) {
                        wallet = data
                        // Every bound wallet is shown as connected; isConnected is never set to
                        // false here.
                        isConnected = true
                        canUserUnlink = this@WalletsListComposite.model.canUserUnlink
                        setThemeContext(Network.current().theme)
                        if (this@WalletsListComposite.model.areItemsSelectable) {
                            // select the only wallet present
                            if (this@WalletsListComposite.model.walletsList.count == 1) {
                                wallet.selected = true
                                this@WalletsListComposite.model.onSelectWalletHandler?.accept(wallet)
                            }

                            onClickHandler = MNConsumer {
                                onItemClickedHandler(this@with, wallet)
                            }
                        }

                        // Computing the handler also runs the list's unlink clicked callback once
                        // per bind, before any button is pressed.
                        onUnlinkClickedHandler = getUnlinkWalletHandler(this@with, data)

                        style = this@WalletsListComposite.model.style.getWalletListItemStyle(themeContext)
                        markDirty()
                    }
                }
            })
        }

        walletsRecycler.model.adapter = walletsListAdapter

        introText.model.apply {
            text = model.introText
            markDirty()
        }

        if (model.showAddButton) {
            walletsListAdapter.setFooter(
                ContainerComponent.create().addChild(addWalletText)
            )
        }
    }

    override fun onRenderLayout() {
        introText.model.apply {
            styleResourceId = R.style.TextModel_Intro
            color = model.style.computeIntroTextColor(themeContext)
        }

        addWalletText.model.apply {
            styleResourceId = R.style.TextModel_Link
            color = themeContext.textLinkColor
        }
    }
    //endregion Initialization and Populate (Required + Optional Overrides)

    //region Helper Functions
    fun canScrollUp(): Boolean = walletsRecycler.recycler.canScrollVertically(-1)

    fun canScrollDown(): Boolean = walletsRecycler.recycler.canScrollVertically(1)

    // Runs the list's unlink callback, then returns the handler for the item's unlink button
    private fun getUnlinkWalletHandler(itemModel: WalletListItemModel, wallet: Wallet): MNAction {
        model.onUnlinkWalletClicked?.run()
        return MNAction {
            model.onUnlinkWalletHandler?.accept(itemModel, wallet)
        }
    }

    // Makes the clicked wallet the only selected one and refreshes the affected rows
    fun onItemClickedHandler(itemModel: WalletListItemModel, wallet: Wallet) {
        if (model.areItemsSelectable && !itemModel.isSelected) {
            (model.walletsList as? Wallets)?.deselectAllWallets()
            // All rows are refreshed so the previously selected item loses its highlight.
            walletsListAdapter.notifyItemRangeChanged(0, model.walletsList.count)
            itemModel.wallet.selected = true
            model.onSelectWalletHandler?.accept(itemModel.wallet)
            // The clicked row is refreshed again after its flag is set, so it draws as selected.
            walletsListAdapter.notifyItemChanged(model.walletsList.getItemPosition(wallet))
        }
    }
    //endregion Helper Functions
}
