/*
 * Wraps the Intercom messenger client: it registers the current user with their network as the
 * company, logs out, and picks which support action to show. Registration logs the user in with a
 * hash and attributes, and marks the client initialized on success. It also attaches a listener
 * that feeds the unread conversation count into a state flow. Logout undoes these steps and resets
 * the count to zero.
 */
package com.syrino.android.app.utils

import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.isNotBlankOrNull
import com.syrino.android.extensions.openWebBrowser
import com.syrino.android.presenters.utils.SubscriptionHandler
import io.intercom.android.sdk.Company
import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.IntercomError
import io.intercom.android.sdk.IntercomStatusCallback
import io.intercom.android.sdk.UnreadConversationCountListener
import io.intercom.android.sdk.UserAttributes
import io.intercom.android.sdk.identity.Registration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import timber.log.Timber

object IntercomUtil {
    private var clientInitialized = false
    @get:JvmName("clientInstance")
    val client: Intercom by lazy { Intercom.client() }

    /** The messenger client, for callers that ask for it by its getter name. */
    @JvmStatic
    fun getClient(): Intercom = client
    private val unreadConversationCountFlow: MutableStateFlow<Int> = MutableStateFlow(0)
    val unreadConversationCount: StateFlow<Int> = unreadConversationCountFlow.asStateFlow()
    val isClientInitialized: Boolean get() = clientInitialized
    /**
     * Kept as one instance so that logoutUser can remove the same listener object.
     */
    private val unreadCountListener = UnreadConversationCountListener { unreadCount: Int ->
        unreadConversationCountFlow.value = unreadCount
    }

    /**
     * Checks in order: a custom support link when the custom-support flag is on, the user is
     * neither host nor moderator, and title and link are both non-blank; then the messenger when
     * support is enabled; otherwise a titled action that does nothing.
     */
    fun getSupportActionAndTitle(handler: SubscriptionHandler): ActionWithTitle {
        val title = Network.current().customSupportTitle
        val link = Network.current().customSupportLink

        return if (Network.current().isFeatureFlagEnabled(FeatureFlag.MEMBER_CUSTOM_SUPPORT)
            && !User.current().isHostOrModerator
            && title.isNotBlankOrNull()
            && link.isNotBlankOrNull()) {
            ActionWithTitle(title) { link.openWebBrowser() }
        } else if (Network.current().supportEnabled) {
            // force = true registers even a user who has never used the messenger, and present()
            // runs only after login succeeds.
            ActionWithTitle(R.string.intercom_title) { registerUser(force = true, onSuccess = { client.present() }) }
        } else {
            ActionWithTitle(R.string.intercom_title) { }
        }
    }

    fun logoutUser() {
        Timber.d("Clearing Intercom")
        // The flag, listener and count go back to their pre-registration state before
        // client.logout is called.
        clientInitialized = false

        client.removeUnreadConversationCountListener(unreadCountListener)
        unreadConversationCountFlow.update { 0 }

        client.logout()
    }

    /**
     * Returns without running either callback when support is disabled for the network, or when
     * the user has not used the messenger and force is false.
     */
    fun registerUser(force: Boolean = false, onSuccess: () -> Unit = {}, onFailure: () -> Unit = {}) {
        if(!Network.current().supportEnabled) {
            Timber.d("Intercom Support is disabled for this network")
            return
        }

        val user = User.current()
        if(!user.usedIntercom && !force) {
            Timber.d("User has not used Intercom before, skipping registration")
            return
        }

        Timber.d("Configuring Intercom")

        val identity = Registration
            .create()
            .withUserId(user.id.toString())

        val userAttributes = UserAttributes.Builder()
            .withUserId(user.id.toString())
            .withEmail(user.email)
            .withCompany(Company.Builder()
                .withCompanyId(Network.current().id.toString())
                .withName(Network.current().name)
                .build()
            )
            .build()

        client.setUserHash(user.intercomHash)
        client.loginIdentifiedUser(identity.withUserAttributes(userAttributes), object : IntercomStatusCallback {
            override fun onSuccess() {
                clientInitialized = true
                onSuccess.invoke()
            }

            override fun onFailure(intercomError: IntercomError) {
                onFailure.invoke()
            }
        })
        // Added right after the login call without waiting for its callback, so it is attached
        // whether login later succeeds or fails.
        client.addUnreadConversationCountListener(unreadCountListener)
    }
}
