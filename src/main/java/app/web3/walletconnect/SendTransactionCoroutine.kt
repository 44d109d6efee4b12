/*
 * Sends a transaction request from the connected address through the WalletConnect session and
 * suspends until the response callback resumes the caller. The call id is the current time, and
 * the same value goes to the callback so onResponse receives it together with the response. After
 * the request is sent the wallet app is opened. Without an address or a session the coroutine
 * fails immediately with a localized error.
 */
package app.web3.walletconnect

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.empty
import com.syrino.android.features.web3.connection.walletconnect.session.WalletRepository
import dev.pinkroom.walletconnectkit.common.toHex
import dev.pinkroom.walletconnectkit.common.toWei
import kotlin.coroutines.suspendCoroutine
import org.walletconnect.Session

suspend fun WalletRepository.sendTransaction(
  toAddress: String,
  nonce: String,
  gasLimit: String,
  gasPrice: String,
  amount: String,
  `data`: String?,
) = suspendCoroutine<Any?> { continuation ->
  val currentAddress: String? = this.connection.address
  if (currentAddress != null) {
    val currentSession: Session? = this.connection.session
    if (currentSession != null) {
      val currentTime: Long = System.currentTimeMillis()
      // The amount is converted to wei and then hex-encoded, while a null data field is replaced
      // by an empty string.
      val transaction: Session.MethodCall.SendTransaction = Session.MethodCall.SendTransaction(currentTime,
      currentAddress, toAddress, nonce, gasLimit, gasPrice, amount.toWei().toHex(), `data` ?: String.empty())
      currentSession.performMethodCall(transaction, WalletResponseCallback(this,
          currentTime, continuation))
      this.openWallet()
    } else {
      // No active wallet session
      val exception: Throwable = Throwable(MNString.fromStringRes(2131888181).get(this.context))
      continuation.resumeWith(Result.failure(exception))
    }
  } else {
    // No connected wallet address
    val exception: Throwable = Throwable(MNString.fromStringRes(2131886156).get(this.context))
    continuation.resumeWith(Result.failure(exception))
  }
}
