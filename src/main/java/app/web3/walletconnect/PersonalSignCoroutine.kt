/*
 * Asks the connected wallet to sign a message over the WalletConnect session and suspends until
 * the response callback resumes the caller. The message is hex-encoded unless it already carries a
 * hex prefix, sent with the current address as a personal-sign call, and the wallet app is then
 * opened. A missing address or session resumes the coroutine at once with a localized error.
 */
package app.web3.walletconnect

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.web3.connection.walletconnect.session.WalletRepository
import com.syrino.android.features.web3.constants.WalletMethodCall
import dev.pinkroom.walletconnectkit.common.hasHexPrefix
import dev.pinkroom.walletconnectkit.common.toHex
import kotlin.coroutines.suspendCoroutine
import org.walletconnect.Session

suspend fun WalletRepository.personalSign(message: String) = suspendCoroutine<Any?> {
      continuation ->
  val currentAddress: String? = this.connection.address
  if (currentAddress != null) {
    val currentSession: Session? = this.connection.session
    if (currentSession != null) {
      val currentTime: Long = System.currentTimeMillis()
      // A message that already has a hex prefix is sent unchanged; plain text is converted to hex
      // first.
      val hexString: String = if (!message.hasHexPrefix()) message.toHex() else message
      // The same timestamp serves as the call id and is handed to the callback, which passes it on
      // to onResponse with the response.
      currentSession.performMethodCall(Session.MethodCall.Custom(currentTime, WalletMethodCall.PERSONAL_SIGN.method,
      listOf(hexString, currentAddress)), SignResponseCallback(this,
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
