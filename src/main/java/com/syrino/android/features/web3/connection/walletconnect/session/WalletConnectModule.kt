package com.syrino.android.features.web3.connection.walletconnect.session

import android.content.Context
import app.web3.walletconnect.WalletFactory
import com.squareup.moshi.Moshi
import java.io.File
import org.walletconnect.impls.FileWCSessionStore
import org.walletconnect.impls.MoshiPayloadAdapter
import org.walletconnect.impls.OkHttpTransport

/**
 * The WalletConnect pieces a session is built from, each made on first use: one Moshi for all of
 * them, the payload adapter, the session store (a file in the app's files) and the transport.
 */
class WalletConnectModule(context: Context, val config: WalletConnectConfig) {

    private val appContext = context.applicationContext

    val moshiLazy: Lazy<Moshi> = lazy { Moshi.Builder().build() }

    val sessionFileLazy: Lazy<File> = lazy { File(appContext.filesDir, SESSION_FILE_NAME) }

    val payloadAdapter: MoshiPayloadAdapter by lazy { WalletFactory(this, 0).invoke() as MoshiPayloadAdapter }

    val sessionStore: FileWCSessionStore by lazy { WalletFactory(this, 1).invoke() as FileWCSessionStore }

    val transportBuilder: OkHttpTransport.Builder by lazy { WalletFactory(this, 2).invoke() as OkHttpTransport.Builder }

    private companion object {
        const val SESSION_FILE_NAME = "wallet_connect_session.json"
    }
}
