package com.syrino.android.features.web3.connection.walletconnect.session

/** How the app presents itself to a wallet it connects to, and the bridge it connects through. */
data class WalletConnectConfig(
    val name: String,
    val description: String,
    val url: String,
    val icons: List<String>,
    val bridgeUrl: String,
)
