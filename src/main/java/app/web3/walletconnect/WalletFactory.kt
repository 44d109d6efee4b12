/*
 * Builds one of three WalletConnect components chosen by caseIndex, each using the module's lazily
 * created Moshi instance: a payload adapter, a file-backed session store, or a transport builder.
 * Every call creates a new object.
 */
package app.web3.walletconnect

import com.syrino.android.features.web3.connection.walletconnect.session.WalletConnectModule
import com.squareup.moshi.Moshi
import java.io.File
import okhttp3.OkHttpClient
import org.walletconnect.impls.FileWCSessionStore
import org.walletconnect.impls.MoshiPayloadAdapter
import org.walletconnect.impls.OkHttpTransport

class WalletFactory(val walletConnectModule: WalletConnectModule, val caseIndex: Int) :
    () -> Any {
  @Override
  override fun invoke(): Any {
    val module: WalletConnectModule = walletConnectModule;
    return when(caseIndex) {
      0 -> {
        val moshi: Moshi = module.moshiLazy.value as Moshi
        MoshiPayloadAdapter(moshi)
      }
      1 -> {
        val sessionFile: File = module.sessionFileLazy.value as File
        // createNewFile only creates the file when it is absent, so an existing session file is
        // left intact.
        sessionFile.createNewFile()
        val moshi: Moshi = module.moshiLazy.value as Moshi
        FileWCSessionStore(sessionFile, moshi)
      }
      else -> {
        // Each call builds a fresh OkHttpClient with default settings and returns the transport
        // builder itself, not a built transport.
        val okHttpClient: OkHttpClient =
            OkHttpClient.Builder().build()
        val moshi: Moshi = module.moshiLazy.value as Moshi
        OkHttpTransport.Builder(okHttpClient, moshi)
      }
    }

  }
}
