package com.syrino.android.features.web3.connection.walletconnect

import com.syrino.android.features.web3.connection.BaseWalletConnector
import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectConfig
import com.syrino.android.features.web3.constants.WalletProvider

/** Links a wallet through the WalletConnect bridge of [config]. */
class WalletConnectConnector(private val config: WalletConnectConfig) : BaseWalletConnector(config.url) {

    val provider: WalletProvider get() = WalletProvider.WALLET_CONNECT

    /**
     * The prefix of the links that hand a session to a wallet app: the provider's scheme and the
     * bridge the session goes through.
     */
    fun createProviderPrefix(): String = "wc:${provider.value}@${config.bridgeUrl.trimEnd('/')}"
}
