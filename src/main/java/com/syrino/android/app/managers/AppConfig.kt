package com.syrino.android.app.managers

import android.content.pm.ApplicationInfo
import android.net.Uri
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.TechDebt
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.json.AppConfigData
import com.syrino.android.data.models.User
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * The app's configuration: what the server sends at boot (links, limits, the boot message), the
 * app token the configuration request is made with, and the saved networks with the primary one
 * (the network the app opens on).
 */
object AppConfig {

    private const val PRIMARY_NETWORK_KEY = "pref_primary_network_id"
    private const val SAVED_NETWORKS_KEY = "pref_saved_network_ids"

    // Defaults for limits the server leaves out (sent as -1).
    private const val DEFAULT_MAX_PERSONAL_LINKS = 5
    private const val DEFAULT_MAXIMUM_LIVE_TITLE_LENGTH = 100
    private const val DEFAULT_CHAT_SEPARATOR_SECONDS = 3600
    private const val DEFAULT_CHAT_SET_GAP_SECONDS = 120
    private const val DEFAULT_LAST_SEEN_FEED_IDS_CAP = 20
    private const val DEFAULT_HIGHLIGHTED_HASHTAG_PAGE_SIZE = 10
    private const val DEFAULT_EVENT_INDICATOR_FETCH_TTL_MINUTES = 5

    /** The last configuration the server sent; an empty one until the first fetch succeeds. */
    private var data: AppConfigData = AppConfigData()

    /** The app token, sent with requests made before a user signs in. */
    @JvmStatic
    var appToken: String = ""
        private set

    private val savedNetworks = LinkedHashMap<Long, Network>()
    private var primary: Network = Network.EMPTY

    // Fetch

    /**
     * Requests the configuration; [onComplete] gets the [AppConfigResult] once the answer is
     * stored (see [handleConfigSuccess] and [handleConfigFailure]).
     */
    @JvmStatic
    fun fetch(handler: SubscriptionHandler?, onComplete: MNConsumer<AppConfigResult>) {
        Timber.d("Fetching App Configuration...")
        CommandExecutor.execute<AppConfigData>(
            handler,
            Command("getConfiguration") { CommandExecutor.commandService.getConfiguration(NetworkPresenter.configurationParams()) },
            { data -> handleConfigSuccess(onComplete, data) },
            { error -> handleConfigFailure(onComplete, error) },
        )
    }

    /** Keeps [data] as the current configuration and reports success to [consumer]. */
    @JvmStatic
    fun handleConfigSuccess(consumer: MNConsumer<*>?, data: AppConfigData) {
        Timber.d("App Configuration Received")
        this.data = data
        // A single-tenant build opens on the network the configuration names.
        if (!Config.SUPPORT_MULTIPLE_COMMUNITIES) data.network?.let { primaryNetwork = Network.from(it) }
        @Suppress("UNCHECKED_CAST")
        MNCallback.safeInvoke(consumer as MNConsumer<AppConfigResult>?, AppConfigResult.success())
    }

    /**
     * Reports the failure to [consumer]. The configuration held so far stays; for an upgrade the
     * server's message becomes the boot message shown to the user.
     */
    @JvmStatic
    fun handleConfigFailure(consumer: MNConsumer<*>?, error: CommandError) {
        Timber.w("Failed to fetch App Configuration: ${error.message}")
        val result = AppConfigResult.failure(error)
        if (result.errorCode == 10 && !error.message.isNullOrBlank()) {
            data.bootMessage = error.message.orEmpty()
        }
        @Suppress("UNCHECKED_CAST")
        MNCallback.safeInvoke(consumer as MNConsumer<AppConfigResult>?, result)
    }

    /** Stores the app token so the configuration request that follows is made with it. */
    @JvmStatic
    fun setupToken(token: String) {
        Timber.d("Setting up App Token")
        appToken = token
    }

    /** Registers the device's push [token] for the signed-in user; [onError] gets why it failed. */
    fun updateDeviceToken(token: String, onSuccess: () -> Unit, onError: (CommandError) -> Unit) {
        NetworkPresenter.updateDeviceToken(null, token, MNAction { onSuccess() }, MNConsumer { onError(it) })
    }

    /**
     * Takes this device off the push channel of the user signed in so far, before another signs in:
     * leaves the default topics and drops the push token. Firebase then hands out a new token, which
     * MNFCMListenerService.onNewToken registers for whoever is signed in by then.
     */
    @JvmStatic
    fun unregisterInstallationChannel() {
        val messaging = FirebaseMessaging.getInstance()
        RegistrationIntentService.defaultTopics.forEach { messaging.unsubscribeFromTopic(it) }
        messaging.deleteToken().addOnFailureListener { Timber.w("Failed to drop the device token: $it") }
    }

    // Values of the configuration

    @JvmStatic
    fun getBootMessage(): String = data.bootMessage

    @JvmStatic
    fun getHelpPageLink(): String = data.helpPageLink

    @get:JvmName("helpPageLinkValue")
    val helpPageLink: String
        get() = getHelpPageLink()

    @JvmStatic
    fun getReportProblemLink(): String = data.reportProblemLink

    @get:JvmName("reportProblemLinkValue")
    val reportProblemLink: String
        get() = getReportProblemLink()

    @JvmStatic
    fun getPrivacyPolicyLink(): String = data.privacyPolicyLink

    @get:JvmName("privacyPolicyLinkValue")
    val privacyPolicyLink: String
        get() = getPrivacyPolicyLink()

    @JvmStatic
    val termsOfUseLink: String
        get() = data.termsOfUseLink

    @JvmStatic
    fun getNativeVideoFaqLink(): String = data.nativeVideoFaqLink

    @JvmStatic
    fun getSubscriptionAppleManageLink(): String = data.subscriptionAppleManageLink

    /** The display name of the external event link kind [type]; blank for an unknown kind. */
    @JvmStatic
    fun getNameForExternalEventType(type: String?): String = externalEventType(type)?.name.orEmpty()

    /** The icon of the external event link kind [type]; blank for an unknown kind. */
    @JvmStatic
    fun getIconUrlForExternalEventType(type: String?): String = externalEventType(type)?.iconUrl.orEmpty()

    private fun externalEventType(type: String?): AppConfigData.ExternalEventType? {
        if (type.isNullOrBlank()) return null
        return data.externalEventTypes.firstOrNull { it.key.equals(type, ignoreCase = true) }
    }

    /** Query parameter that narrows a calendar feed to the events the user attends. */
    private const val ATTENDING_ONLY_PARAM = "attending_only"

    /**
     * The calendar feed of the current user's events, to subscribe to in a calendar app: only the
     * events the user attends when [attendingOnly], else all events of the network.
     */
    @JvmStatic
    fun getSyncCalendarLinkForUser(attendingOnly: Boolean): String {
        val template = data.syncCalendarLink
        if (template.isBlank()) {
            Timber.w("The configuration has no calendar sync link")
            return ""
        }
        val link = UrlUtil.fillPlaceholderId(template, User.current().id)
        return Uri.parse(link).buildUpon()
            .appendQueryParameter(ATTENDING_ONLY_PARAM, attendingOnly.toString())
            .build()
            .toString()
    }

    @JvmStatic
    val maxPersonalLinks: Int
        get() = data.maxPersonalLinks.orDefault(DEFAULT_MAX_PERSONAL_LINKS)

    @JvmStatic
    fun getMaximumLiveTitleLength(): Int = data.maximumLiveTitleLength.orDefault(DEFAULT_MAXIMUM_LIVE_TITLE_LENGTH)

    /** Messages further apart than this get a date separator between them. */
    @JvmStatic
    fun getChatSeparatorSeconds(): Int = data.chatSeparatorSeconds.orDefault(DEFAULT_CHAT_SEPARATOR_SECONDS)

    /** Messages of one sender further apart than this start a new set. */
    @JvmStatic
    fun getChatSetGapSeconds(): Int = data.chatSetGapSeconds.orDefault(DEFAULT_CHAT_SET_GAP_SECONDS)

    @JvmStatic
    fun getLastSeenFeedIdsCap(): Int = data.lastSeenFeedIdsCap.orDefault(DEFAULT_LAST_SEEN_FEED_IDS_CAP)

    @get:JvmName("lastSeenFeedIdsCapValue")
    val lastSeenFeedIdsCap: Int
        get() = getLastSeenFeedIdsCap()

    @JvmStatic
    fun getHighlightedHashtagPageSize(): Int =
        data.highlightedHashtagPageSize.orDefault(DEFAULT_HIGHLIGHTED_HASHTAG_PAGE_SIZE)

    @JvmStatic
    val eventIndicatorFetchTimeToLiveMinutes: Int
        get() = data.eventIndicatorFetchTimeToLiveMinutes.orDefault(DEFAULT_EVENT_INDICATOR_FETCH_TTL_MINUTES)

    /** The bug reporter is on in debuggable builds, and wherever the server turns it on. */
    @JvmStatic
    fun enableBugReporter(): Boolean =
        data.enableBugReporter || (TechDebt.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0

    private fun Int.orDefault(default: Int): Int = if (this < 0) default else this

    // Saved networks

    /**
     * The network the app opens on. Setting it also saves it; EMPTY when none is set, or when the
     * saved one is not known in this process yet.
     */
    @JvmStatic
    var primaryNetwork: Network
        @JvmName("primaryNetworkValue")
        get() = getPrimaryNetwork()
        set(network) {
            Timber.d("Primary Network: ${network.name} (${network.id})")
            primary = network
            if (network.isValid) {
                injectSavedNetwork(network)
                SharedPrefUtil.putString(PRIMARY_NETWORK_KEY, network.id.toString())
            } else {
                SharedPrefUtil.removeValue(PRIMARY_NETWORK_KEY)
            }
        }

    @JvmStatic
    fun getPrimaryNetwork(): Network {
        if (!primary.isValid) {
            // After a restart only the id is left; the network is found again once it is cached.
            val savedId = SharedPrefUtil.getString(PRIMARY_NETWORK_KEY)?.toLongOrNull()
            if (savedId != null) {
                (savedNetworks[savedId] ?: Spaces.get(savedId) as? Network)?.let { primary = it }
            }
        }
        return primary
    }

    @JvmStatic
    fun hasSavedNetwork(networkId: Long): Boolean = savedNetworkIds().contains(networkId)

    /** Saves [network] (replacing a saved one with the same id). */
    @JvmStatic
    fun injectSavedNetwork(network: Network) {
        if (!network.isValid) {
            Timber.w("Attempt to save an invalid network")
            return
        }
        savedNetworks[network.id] = network
        storeSavedNetworkIds(savedNetworkIds() + network.id)
    }

    /** Forgets the saved network [networkId]; when it is the primary one, there is no primary left. */
    @JvmStatic
    fun removeSavedNetwork(networkId: Long) {
        savedNetworks.remove(networkId)
        storeSavedNetworkIds(savedNetworkIds() - networkId)
        if (SharedPrefUtil.getString(PRIMARY_NETWORK_KEY)?.toLongOrNull() == networkId || primary.id == networkId) {
            primary = Network.EMPTY
            SharedPrefUtil.removeValue(PRIMARY_NETWORK_KEY)
        }
    }

    private fun savedNetworkIds(): Set<Long> =
        SharedPrefUtil.getString(SAVED_NETWORKS_KEY).orEmpty()
            .split(',')
            .mapNotNull { it.trim().toLongOrNull() }
            .toCollection(LinkedHashSet())

    private fun storeSavedNetworkIds(ids: Set<Long>) =
        SharedPrefUtil.putString(SAVED_NETWORKS_KEY, ids.joinToString(","))
}
