package com.syrino.android.features.web3.constants

/** The wallet apps a member can link; [value] is the provider name the server uses. */
enum class WalletProvider(val value: String) {
    METAMASK("metamask"),
    WALLET_CONNECT("wallet_connect")
}
