package com.syrino.android.features.web3.connection

import com.syrino.android.features.web3.models.json.WalletSigningMessage
import java.time.Instant
import java.util.UUID

/**
 * Links a wallet app to the member's account: the wallet signs a message made from
 * [messageInput] (the statement) and [messageContext] (the address it is for); the signed message
 * and the address then go to the server. [message] holds the last message made.
 */
abstract class BaseWalletConnector(
    /** Who asks for the signature, as the wallet shows it. */
    protected val domain: String,
) {
    var messageInput: String = ""

    var messageContext: String = ""

    var message: WalletSigningMessage = WalletSigningMessage()

    /** A new message to sign, with a fresh nonce: [input] is the statement, [context] the address. */
    open fun createMessage(input: String, context: String): WalletSigningMessage =
        WalletSigningMessage().apply {
            domain = this@BaseWalletConnector.domain
            statement = input
            address = context
            nonce = UUID.randomUUID().toString().replace("-", "")
            issuedAt = Instant.now().toString()
        }
}
