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
import app.deferred.DeferredValue
import app.dispatch2.DispatchingBiConsumer
import app.web3.walletconnect.SessionMessageReference
import app.web3.walletconnect.SessionStatusReference
import app.web3.walletconnect.personalSign
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.features.web3.connection.walletconnect.WalletConnectConnector
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectConfig
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectModule
import com.syrino.android.features.web3.connection.walletconnect.session.WalletRepository
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.walletconnect.Session
import settings.callbacks.DispatchingConsumer
import java.util.UUID

class WalletsListComposite(override val model: WalletsListModel)
    : BaseCompositeComponent<WalletsListComposite, WalletsListModel>(model) {

    //region Components
    private val introText = TextComponent(TextModel())
    /**
     * The layout manager and adapter are set from code, and swipe-to-refresh is turned off.
     */
    private val walletsRecycler = RecyclerComponent(RecyclerModel())
    /**
     * Not added as a direct component; it is shown only inside the adapter footer when
     * model.showAddButton is true.
     */
    val addWalletText = TextComponent(TextModel())
    //endregion Components


    //region Manually Set In Code
    private lateinit var walletsListAdapter: LegacyComponentAdapter
    /**
     * Assigned in onSetupComponents; the adapter is assigned in onPopulateView, so
     * onItemClickedHandler is only usable after the first populate.
     */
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
                // Tapping the link starts the WalletConnect flow in connectWallet.
                onClickHandler = MNConsumer { connectWallet() }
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
                automaticEmptyStateToggle = false
            }
        }

        // Only these two are direct children; the add-wallet link lives in the recycler footer.
        addComponent(introText)
        addComponent(walletsRecycler)
    }

    override fun onPopulateView() {
        // A new adapter is built on every populate; the recycler is then pointed at it (and drawn
        // again, as it rendered before), so the binder below always reads the current list model.
        walletsListAdapter = LegacyComponentAdapter.create(this, model.walletsList, viewContext).apply {
            registerComponentBinder(object : ComponentBinder<Wallet, WalletListItemComposite> {
                // Accepts every Wallet, so this single binder builds all rows.
                override fun canBind(data: Wallet): Boolean = true

                override fun createComponent(): WalletListItemComposite =
                    WalletListItemComposite(WalletListItemModel())

                override fun populateComponent(component: WalletListItemComposite, data: Wallet) {
                    with(component.model) {
                        wallet = data
                        // Every listed wallet is shown as connected, so the check bullet is always
                        // visible.
                        isConnected = true
                        canUserUnlink = this@WalletsListComposite.model.canUserUnlink
                        setThemeContext(Network.current().theme)
                        // Rows get a click handler only when the list allows selection; otherwise
                        // a row tap has no handler set here.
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

                        // The list's unlink clicked callback runs only when the unlink button is
                        // pressed.
                        onUnlinkClickedHandler = getUnlinkWalletHandler(this@with, data)

                        // Must come after setThemeContext, because the item style is computed from
                        // the theme context set just above.
                        style = this@WalletsListComposite.model.style.getWalletListItemStyle(themeContext)
                        markDirty()
                    }
                }
            })
        }

        walletsRecycler.model.adapter = walletsListAdapter
        walletsRecycler.model.markDirty()

        introText.model.apply {
            text = model.introText
            markDirty()
        }

        // The adapter is new on every populate, so the footer is set again each time the button is
        // wanted.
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
            // Uses the theme's link color so the footer reads as a tappable link.
            color = themeContext.textLinkColor
        }
    }
    //endregion Initialization and Populate (Required + Optional Overrides)

    //region Helper Functions
    /**
     * Links a wallet through WalletConnect: the wallet app approves a session (its transport hands
     * what comes in to [SessionStatusReference] and [SessionMessageReference]), the connector makes
     * the signing message for the approved account (DeferredValue 7, DispatchingConsumer 21), the
     * wallet signs it ([personalSign]) and the signed body goes to the model's add handler
     * (DispatchingBiConsumer 17, then ProfileCallbackRunner 13).
     */
    private fun connectWallet() {
        // The server URL falls back to an empty string when CommandExecutor has none.
        val config = WalletConnectConfig(Network.current().name, Network.current().subtitle,
            CommandExecutor.serverUrl.orEmpty(), emptyList(), "https://bridge.walletconnect.org")
        val repository = WalletRepository(viewContext, WalletConnectModule(viewContext, config))
        val session = repository.createSession()
        // A fresh random topic is used for every connect attempt, and all messages of this attempt
        // are published on it.
        val topic = UUID.randomUUID().toString()
        val transport = repository.module.transportBuilder.build(config.bridgeUrl, SessionStatusReference(session), SessionMessageReference(session))
        // Drains the calls the session has queued and publishes each one on the topic; nothing
        // reaches the wallet until this runs.
        val flush = { session.takeQueuedCalls().forEach { transport.send(Session.Transport.Message(topic, "pub", repository.module.payloadAdapter.prepare(it, topic))) } }
        val connector = WalletConnectConnector(config).apply { messageInput = MNString.fromStringRes(R.string.wallet_signing_statement).get(viewContext) }
        val sign = MNBiConsumer<String, String> { message, _ ->
            MainScope().launch(start = CoroutineStart.UNDISPATCHED) {
                try {
                    DispatchingBiConsumer(connector.provider, this@WalletsListComposite, 17).accept(message, repository.personalSign(message))
                } catch (e: Exception) {
                    Timber.w(e, "The wallet did not sign")
                } finally {
                    // The transport is closed whether signing succeeded or threw.
                    transport.close()
                }
            }
            flush()
        }
        // The current time in milliseconds serves as the call id.
        session.performMethodCall(Session.MethodCall.Custom(System.currentTimeMillis(), "wc_sessionRequest", listOf(DeferredValue(config, 13).invoke()))) { response ->
            @Suppress("UNCHECKED_CAST")
            val result = response.result as? Map<String, Any>
            // If the wallet sends no map as the result, the transport is closed and the flow stops
            // there.
            if (result == null) {
                transport.close()
                return@performMethodCall
            }
            session.accounts = session.parseSessionParams(result).accounts
            // An absent approved account becomes an empty message context.
            connector.messageContext = session.approvedAccount.orEmpty()
            DeferredValue(connector, 7).invoke()
            DispatchingConsumer(sign, connector, 21).accept(session.approvedAccount)
        }
        // The session request was only queued above; connecting and then flushing is what sends
        // it.
        transport.connect()
        flush()
    }

    /**
     * canScrollVertically with a negative direction checks upward scrolling and with a positive
     * direction checks downward scrolling.
     */
    fun canScrollUp(): Boolean = walletsRecycler.recycler.canScrollVertically(-1)

    fun canScrollDown(): Boolean = walletsRecycler.recycler.canScrollVertically(1)

    // Returns the handler for the item's unlink button, which runs the list's unlink callback first
    private fun getUnlinkWalletHandler(itemModel: WalletListItemModel, wallet: Wallet): MNAction {
        return MNAction {
            // Each callback is optional; a missing one is skipped and does not stop the other.
            model.onUnlinkWalletClicked?.run()
            model.onUnlinkWalletHandler?.accept(itemModel, wallet)
        }
    }

    // Makes the clicked wallet the only selected one and refreshes the affected rows
    fun onItemClickedHandler(itemModel: WalletListItemModel, wallet: Wallet) {
        // Does nothing when selection is off or when the tapped row is already selected.
        if (model.areItemsSelectable && !itemModel.isSelected) {
            (model.walletsList as? Wallets)?.deselectAllWallets()
            // All rows are refreshed so that the previously selected one redraws without its
            // border; for example, with three wallets, positions 0 to 2 are notified.
            walletsListAdapter.notifyItemRangeChanged(0, model.walletsList.count)
            itemModel.wallet.selected = true
            model.onSelectWalletHandler?.accept(itemModel.wallet)
            // The clicked row is notified again after its flag is set, so it is rebound as
            // selected.
            walletsListAdapter.notifyItemChanged(model.walletsList.getItemPosition(wallet))
        }
    }
    //endregion Helper Functions
}
