// Stand-in for the WalletConnect v1 Kotlin library (org.walletconnect.impls), which no reachable
// registry serves. These hold what they are built with. The transport reaches no bridge: its other
// end is a stand-in wallet app (StandInWalletApp below) that approves every session and signs
// every message, with no cryptography.
package org.walletconnect.impls

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.File
import java.security.MessageDigest
import okhttp3.OkHttpClient
import org.walletconnect.Session

/** Turns session payloads into JSON with [moshi]. The stand-in writes plain JSON-RPC (no encryption with [key]). */
class MoshiPayloadAdapter(val moshi: Moshi) {
    fun prepare(data: Session.MethodCall, key: String): String {
        val call = data as Session.MethodCall.Custom
        val params = call.params?.map { if (it is Session.PeerMeta) mapOf("url" to it.url, "name" to it.name, "description" to it.description, "icons" to it.icons) else it }
        return jsonMaps(moshi).toJson(mapOf("id" to call.id, "jsonrpc" to "2.0", "method" to call.method, "params" to params))
    }
}

private fun jsonMaps(moshi: Moshi) =
    moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

/** Keeps sessions in [file] as JSON written with [moshi]. */
class FileWCSessionStore(val file: File, val moshi: Moshi)

/** Session transport over a web socket of [OkHttpClient]; here its other end is [StandInWalletApp]. */
class OkHttpTransport(
    private val moshi: Moshi,
    private val statusHandler: (Session.Transport.Status) -> Unit,
    private val messageHandler: (Session.Transport.Message) -> Unit,
) : Session.Transport {

    class Builder(val client: OkHttpClient, val moshi: Moshi) : Session.Transport.Builder {
        override fun build(
            url: String,
            statusHandler: (Session.Transport.Status) -> Unit,
            messageHandler: (Session.Transport.Message) -> Unit,
        ): Session.Transport = OkHttpTransport(moshi, statusHandler, messageHandler)
    }

    override fun connect(): Boolean {
        statusHandler(Session.Transport.Status.Connected)
        return true
    }

    /** The wallet app reads the request and answers on the same topic at once. */
    override fun send(message: Session.Transport.Message) {
        val adapter = jsonMaps(moshi)
        val request = adapter.fromJson(message.payload) ?: return
        val answer = StandInWalletApp.answer(request["method"] as String, request["params"] as List<*>?)
        messageHandler(Session.Transport.Message(message.topic, "pub", adapter.toJson(mapOf("id" to request["id"], "jsonrpc" to "2.0") + answer)))
    }

    override fun close() = statusHandler(Session.Transport.Status.Disconnected)
}

/**
 * Stand-in for the wallet app at the other end of the bridge (MetaMask, Rainbow...): it holds one
 * account, [ADDRESS], approves every session request with it and "signs" a personal_sign message
 * with a plain digest of the message and the account (not an Ethereum signature).
 */
object StandInWalletApp {
    const val ADDRESS = "0x2c7536e3605d9c16a7a3d7b1898e529396a65c23"

    fun answer(method: String, params: List<*>?): Map<String, Any?> = when (method) {
        "wc_sessionRequest" -> mapOf("result" to mapOf(
            "approved" to true, "chainId" to 1, "accounts" to listOf(ADDRESS), "peerId" to "stand-in-wallet",
            "peerMeta" to mapOf("name" to "Stand-in wallet", "url" to "https://wallet.invalid", "description" to "", "icons" to emptyList<String>()),
        ))
        "personal_sign" -> mapOf("result" to "0x" + MessageDigest.getInstance("SHA-256")
            .digest("${params!![0]}|${params[1]}".toByteArray()).joinToString("") { "%02x".format(it) })
        else -> mapOf("error" to mapOf("code" to -32601, "message" to "$method is not supported"))
    }
}
