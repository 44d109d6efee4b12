package com.syrino.android.features.web3.connection.walletconnect.session

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import org.walletconnect.Session
import timber.log.Timber
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * The app's link to a wallet through WalletConnect: [connection] holds the session and the
 * address the wallet approved; requests ([app.web3.walletconnect.personalSign],
 * [app.web3.walletconnect.sendTransaction]) are sent through it and the wallet app is opened for
 * the member to approve them; each response resumes its caller in [onResponse].
 */
class WalletRepository(context: Context, val module: WalletConnectModule) {

    /** The current session with a wallet and the account it approved. */
    class Connection {
        var session: WcSession? = null

        val address: String? get() = session?.approvedAccount

        val isConnected: Boolean get() = session != null && address != null
    }

    val context: Context = context.applicationContext

    val connection = Connection()

    /** Starts a session: a new one, kept in [connection], whose state goes to the module's store. */
    fun createSession(): WcSession =
        WcSession(module.moshiLazy.value, module.sessionStore).also { connection.session = it }

    fun removeSession() {
        connection.session?.clearSession()
        connection.session = null
    }

    /** Opens the wallet app that holds the session, for the member to approve a request there. */
    fun openWallet() {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("wc:")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "No wallet app to open")
        }
    }

    /**
     * Resumes the caller of request [requestId] with the wallet's answer; a response to another
     * request is not this caller's and is left alone. A response with no result is a refusal.
     */
    fun onResponse(requestId: Long, response: Session.MethodCall.Response, continuation: Continuation<Any>) {
        if (response.id != requestId) return
        val result = response.result
        if (result != null) {
            continuation.resume(result)
        } else {
            continuation.resumeWithException(
                Throwable(MNString.fromStringRes(R.string.wallet_request_rejected).get(context))
            )
        }
    }
}
