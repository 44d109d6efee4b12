/*
 * Adapts a WcSession into a function value that forwards every transport message to its
 * handleMessage method.
 */
package app.web3.walletconnect

import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import org.walletconnect.Session

class SessionMessageReference(private val wcSession: WcSession) : (Session.Transport.Message) -> Unit {
  @Override
  override fun invoke(messageToHandle: Session.Transport.Message) {
    wcSession.handleMessage(messageToHandle)
  }
}
