/*
 * Adapts a WcSession into a function value that forwards every transport status change to its
 * handleStatus method.
 */
package app.web3.walletconnect

import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import org.walletconnect.Session

class SessionStatusReference(private val wcSession: WcSession) : (Session.Transport.Status) -> Unit {
  @Override
  override fun invoke(statusToHandle: Session.Transport.Status) {
    wcSession.handleStatus(statusToHandle)
  }
}
