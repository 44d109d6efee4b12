// Stand-in for WalletConnectKit (dev.pinkroom.walletconnectkit), which no reachable registry
// serves. Only what the project calls; it keeps a session flag and opens no wallet.
package dev.pinkroom.walletconnectkit

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

/** Starts and forgets wallet sessions. */
class WalletConnectKit {
    private var sessionStored = false

    fun isSessionStored(): Boolean = sessionStored

    fun removeSession() {
        sessionStored = false
    }

    /** Starts a session for the wallet the [button] was pressed on. */
    fun createSession(button: WalletConnectButton) {
        sessionStored = true
    }
}

/** The button a user presses to connect a wallet. */
class WalletConnectButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatButton(context, attrs)
