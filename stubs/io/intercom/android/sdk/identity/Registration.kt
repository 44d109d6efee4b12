// Stand-in for the Intercom Android SDK (io.intercom.android.sdk), whose dependencies no reachable
// registry serves. Only what the project calls; there is no messenger service behind it.
package io.intercom.android.sdk.identity

import io.intercom.android.sdk.UserAttributes

/** Who logs in: a user id and the user's attributes. */
class Registration private constructor() {
    var userId: String? = null
        private set
    var attributes: UserAttributes? = null
        private set

    fun withUserId(userId: String?): Registration = apply { this.userId = userId }

    fun withUserAttributes(attributes: UserAttributes?): Registration = apply { this.attributes = attributes }

    companion object {
        @JvmStatic
        fun create(): Registration = Registration()
    }
}
