// Stand-in for the WalletConnect v1 Kotlin library (org.walletconnect.impls), which no reachable
// registry serves. These hold what they are built with; no wallet traffic is made.
package org.walletconnect.impls

import com.squareup.moshi.Moshi
import java.io.File
import okhttp3.OkHttpClient

/** Turns session payloads into JSON with [moshi]. */
class MoshiPayloadAdapter(val moshi: Moshi)

/** Keeps sessions in [file] as JSON written with [moshi]. */
class FileWCSessionStore(val file: File, val moshi: Moshi)

/** Session transport over a web socket of [OkHttpClient]. */
class OkHttpTransport {
    class Builder(val client: OkHttpClient, val moshi: Moshi)
}
