/*
 * Serves as the response callback for a personal-sign call, passing each response to the
 * repository's onResponse together with the request timestamp and the suspended caller's
 * continuation.
 */
package app.web3.walletconnect

import com.syrino.android.features.web3.connection.walletconnect.session.WalletRepository
import kotlin.coroutines.Continuation
import org.walletconnect.Session

class SignResponseCallback(val repository: WalletRepository, val requestTime: Long,
    val continuation: Continuation<Any>) : (Session.MethodCall.Response) -> Unit {
  @Override
  override fun invoke(response: Session.MethodCall.Response) {
    repository.onResponse(requestTime, response, continuation)
  }
}
