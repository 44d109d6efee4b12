// Stand-in for the WalletConnect v1 Kotlin library (org.walletconnect), which no reachable
// registry serves. It holds only the types and members the project calls; it speaks to no wallet.
package org.walletconnect

/** A wallet session: method calls go out through it and their responses come back to a callback. */
interface Session {
    fun performMethodCall(call: MethodCall, callback: ((MethodCall.Response) -> Unit)? = null)

    /** Told when the session's status changes. */
    interface Callback {
        fun onStatus(status: Status)
    }

    sealed class Status {
        object Approved : Status()
        object Closed : Status()
        class Error(val throwable: Throwable) : Status()
    }

    /** Calls sent to the wallet; id matches a response to its call. */
    sealed class MethodCall(val id: Long) {
        class Custom(id: Long, val method: String, val params: List<*>?) : MethodCall(id)

        class SendTransaction(
            id: Long,
            val from: String,
            val to: String,
            val nonce: String?,
            val gasLimit: String?,
            val gasPrice: String?,
            val value: String,
            val data: String,
        ) : MethodCall(id)

        class Response(id: Long, val result: Any?) : MethodCall(id)
    }

    /** Description of the app or wallet at one end of the session. */
    data class PeerMeta(
        val url: String? = null,
        val name: String? = null,
        val description: String? = null,
        val icons: List<String>? = null,
    )

    /** The channel a session talks over; its messages and status changes are handed to the session. */
    interface Transport {
        /** One frame of the bridge: [type] is "pub" or "sub", [payload] the JSON-RPC text. */
        data class Message(val topic: String, val type: String, val payload: String)

        sealed class Status {
            object Connected : Status()
            object Disconnected : Status()
            class Error(val throwable: Throwable) : Status()
        }

        fun connect(): Boolean
        fun send(message: Message)
        fun close()

        /** Makes a transport to the bridge at url, which hands what comes in to the two handlers. */
        interface Builder {
            fun build(url: String, statusHandler: (Status) -> Unit, messageHandler: (Message) -> Unit): Transport
        }
    }
}
