// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk

import io.intercom.android.sdk.identity.Registration
import timber.log.Timber

/** Told how many conversations are unread. */
fun interface UnreadConversationCountListener {
    fun onCountUpdate(unreadCount: Int)
}

/** Told how a login ended. */
interface IntercomStatusCallback {
    fun onSuccess()
    fun onFailure(intercomError: IntercomError)
}

class IntercomError(val errorCode: Int, val errorMessage: String)

/** The messenger client. With no messenger service here, logins fail and there is nothing unread. */
class Intercom private constructor() {
    private val unreadListeners = LinkedHashSet<UnreadConversationCountListener>()

    /** Unread conversations of the signed-in user; with no messenger service, none. */
    val unreadConversationCount: Int
        get() = 0
    private var userHash: String? = null

    fun setUserHash(hash: String?) {
        userHash = hash
    }

    fun loginIdentifiedUser(registration: Registration, callback: IntercomStatusCallback) {
        callback.onFailure(IntercomError(ERROR_NO_SERVICE, "No messenger service in this build"))
    }

    fun logout() {
        userHash = null
    }

    fun present() {
        Timber.d("Intercom messenger requested; no messenger service in this build")
    }

    fun addUnreadConversationCountListener(listener: UnreadConversationCountListener) {
        unreadListeners.add(listener)
        listener.onCountUpdate(0)
    }

    fun removeUnreadConversationCountListener(listener: UnreadConversationCountListener) {
        unreadListeners.remove(listener)
    }

    companion object {
        private const val ERROR_NO_SERVICE = -1
        private val shared by lazy { Intercom() }

        @JvmStatic
        fun client(): Intercom = shared
    }
}
