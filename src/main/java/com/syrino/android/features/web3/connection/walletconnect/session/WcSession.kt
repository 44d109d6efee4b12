package com.syrino.android.features.web3.connection.walletconnect.session

import app.web3.walletconnect.SessionMessageReference
import app.web3.walletconnect.SessionStatusReference
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import org.walletconnect.Session
import org.walletconnect.impls.FileWCSessionStore
import timber.log.Timber
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * A WalletConnect session with one wallet. Calls go out with a callback kept by the call's id;
 * the transport hands every frame to [handleMessage] ([SessionMessageReference]) and its status
 * to [handleStatus] ([SessionStatusReference]). Once the wallet approves, the peer, its accounts
 * and chain are kept here and written to the session store.
 */
class WcSession(
    private val moshi: Moshi,
    private val sessionStore: FileWCSessionStore,
) : Session {

    /** The session parameters a wallet answers a session request with. */
    data class SessionParams(
        val approved: Boolean,
        val chainId: Long?,
        val accounts: List<String>?,
        val peerData: PeerData?,
    )

    /** The wallet at the other end: its client id and its description. */
    data class PeerData(val id: String, val meta: Session.PeerMeta?)

    val callbacks: MutableSet<Session.Callback> = Collections.newSetFromMap(ConcurrentHashMap())

    var peerId: String? = null
    var peerMeta: Session.PeerMeta? = null
    var accounts: List<String>? = null
    var chainId: Long? = null

    /** Callbacks of the calls sent, by call id, until their response arrives. */
    private val requests = ConcurrentHashMap<Long, (Session.MethodCall.Response) -> Unit>()

    /** Calls waiting for the transport to be connected. */
    private val queue = Collections.synchronizedList(ArrayList<Session.MethodCall>())

    @Volatile
    var isConnected: Boolean = false
        private set

    private val mapAdapter: JsonAdapter<Map<String, Any?>> by lazy {
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))
    }

    /** The first approved account, which requests are made for; null before approval. */
    val approvedAccount: String? get() = accounts?.firstOrNull()

    fun addCallback(callback: Session.Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Session.Callback) {
        callbacks.remove(callback)
    }

    override fun performMethodCall(call: Session.MethodCall, callback: ((Session.MethodCall.Response) -> Unit)?) {
        if (callback != null) requests[call.id] = callback
        queue.add(call)
        Timber.d("WalletConnect call %d queued (connected: %b)", call.id, isConnected)
    }

    /** Calls not yet handed to the transport, oldest first; taking them empties the queue. */
    fun takeQueuedCalls(): List<Session.MethodCall> = synchronized(queue) {
        ArrayList(queue).also { queue.clear() }
    }

    fun handleStatus(status: Session.Transport.Status) {
        when (status) {
            Session.Transport.Status.Connected -> isConnected = true
            Session.Transport.Status.Disconnected -> isConnected = false
            is Session.Transport.Status.Error -> {
                Timber.w(status.throwable, "WalletConnect transport error")
                propagate(Session.Status.Error(status.throwable))
            }
        }
    }

    /** A "pub" frame carries a JSON-RPC response: the callback of its call gets it, once. */
    fun handleMessage(message: Session.Transport.Message) {
        if (message.type != "pub") return
        val payload = try {
            mapAdapter.fromJson(message.payload)
        } catch (e: Exception) {
            handleResponseError(e)
            return
        } ?: return
        val id = (payload["id"] as? Number)?.toLong() ?: return
        val error = payload["error"] as? Map<*, *>
        if (error != null) {
            requests.remove(id)?.invoke(Session.MethodCall.Response(id, null))
            handleResponseError(IllegalStateException(error["message"]?.toString() ?: "Wallet request $id failed"))
            return
        }
        requests.remove(id)?.invoke(Session.MethodCall.Response(id, payload["result"]))
    }

    /** Reads the wallet's answer to a session request; throws IllegalArgumentException without "approved". */
    fun parseSessionParams(values: Map<String, Any>): SessionParams {
        val approved = values["approved"] as? Boolean
            ?: throw IllegalArgumentException("approved missing")
        val chainId = (values["chainId"] as? Number)?.toLong()
        val accounts = (values["accounts"] as? List<*>)?.map { it.toString() }
        val peerId = values["peerId"] as? String
        val meta = (values["peerMeta"] as? Map<*, *>)?.let { m ->
            Session.PeerMeta(
                url = m["url"] as? String,
                name = m["name"] as? String,
                description = m["description"] as? String,
                icons = (m["icons"] as? List<*>)?.map { it.toString() },
            )
        }
        return SessionParams(approved, chainId, accounts, peerId?.let { PeerData(it, meta) })
    }

    /** Writes the approved session to the store's file, so a restart finds the wallet again. */
    fun storeSession() {
        val state = mapOf(
            "peerId" to peerId,
            "chainId" to chainId,
            "accounts" to accounts,
            "peerMeta" to peerMeta?.let {
                mapOf("url" to it.url, "name" to it.name, "description" to it.description, "icons" to it.icons)
            },
        )
        try {
            sessionStore.file.writeText(mapAdapter.toJson(state))
        } catch (e: Exception) {
            Timber.e(e, "Could not store the WalletConnect session")
        }
    }

    /** Forgets the session: the peer, the stored file and the calls still waiting. */
    fun clearSession() {
        peerId = null
        peerMeta = null
        accounts = null
        chainId = null
        requests.clear()
        queue.clear()
        sessionStore.file.delete()
        propagate(Session.Status.Closed)
    }

    fun handleResponseError(e: Exception) {
        Timber.e(e, "WalletConnect response could not be handled")
        propagate(Session.Status.Error(e))
    }

    private fun propagate(status: Session.Status) {
        callbacks.forEach { callback ->
            try {
                callback.onStatus(status)
            } catch (t: Throwable) {
                Timber.w(t, "WalletConnect callback failed")
            }
        }
    }
}
