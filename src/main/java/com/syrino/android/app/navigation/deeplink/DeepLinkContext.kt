package com.syrino.android.app.navigation.deeplink

import app.billing.ActionDispatcher
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.InviteData
import com.syrino.android.models.utils.UrlUtil
import timber.log.Timber
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier

/**
 * One resolved deep link: the link, its query and path fields, the [DeepLinkRouter] handler it
 * resolved to, and the callbacks that report its outcome. Made by [Builder].
 */
class DeepLinkContext private constructor(builder: Builder)
{
    val originalUri: String = builder.uri
    val queryFields: Map<String, List<String>> = builder.queryFields
    val pathFields: Map<String, Any> = builder.pathFields
    val wildcardCapture: List<String> = builder.wildcardCapture
    val isSourceExternal: Boolean = builder.isSourceExternal
    val originalWebDomainLink: String = builder.originalWebDomainLink

    private val targetMethod: Method? = builder.targetMethod
    private val requiresSession: Boolean = builder.appReadyState
    private val canPathSupportWebRedirect: Boolean = builder.canPathSupportWebRedirect
    private var onSuccess: () -> Unit = builder.onSuccess
    private var onError: (CommandError) -> Unit = builder.onError

    /** Tokens are cleared once used, so a link handled again does not use them twice. */
    private var muat: String? = queryField(UrlUtil.MUAT_PARAM)
    private var inviteToken: String? = queryField(INVITE_TOKEN)

    /** Filled by [fetchRelevantData] when the link carries an invite token. */
    var inviteData: InviteData = InviteData()

    val networkId: Long
        get() = (pathFields[NETWORK_ID] as? Long) ?: queryField(NETWORK_ID)?.toLongOrNull() ?: -1L

    val hasNetworkId: Boolean
        get() = networkId > 0

    /** Whether the link names the network of the session. */
    fun isForCurrentNetwork(): Boolean = hasNetworkId && Network.hasCurrent() && networkId == Network.current().id

    /** Whether the link names the network being joined or signed in to. */
    fun isForIntermediateNetwork(): Boolean =
        hasNetworkId && Network.hasIntermediate() && networkId == Network.intermediate().id

    val muatParam: String?
        get() = muat

    val inviteTokenParam: String
        get() = inviteToken.orEmpty()

    val bundleTokenParam: String
        get() = queryField(BUNDLE_TOKEN).orEmpty()

    val notificationIdParam: Long
        get() = queryField(NOTIFICATION_ID)?.toLongOrNull() ?: -1L

    val originMethodParam: String?
        get() = queryField(ORIGIN_METHOD)

    fun queryField(name: String): String? = queryFields[name]?.firstOrNull()?.takeIf { it.isNotBlank() }

    fun getPathId(name: String): Long? = pathFields[name] as? Long

    fun getPathString(name: String): String? = pathFields[name]?.toString()

    fun hasMuatParam(): Boolean = !muat.isNullOrBlank()

    fun clearMuat()
    {
        muat = null
    }

    fun hasInviteTokenParam(): Boolean = !inviteToken.isNullOrBlank()

    fun clearInviteToken()
    {
        inviteToken = null
    }

    fun hasBundleTokenParam(): Boolean = queryField(BUNDLE_TOKEN) != null

    fun hasReferralTokenParam(): Boolean = queryField(REFERRAL_TOKEN) != null

    fun hasNotificationIdParam(): Boolean = notificationIdParam > 0

    fun requiresUserSession(): Boolean = requiresSession

    /** A link the app can't handle now can go to the web when its path has a web page. */
    fun canLaunchDeepLinkInBrowser(): Boolean = canPathSupportWebRedirect && webLink.isNotBlank()

    fun launchInBrowser()
    {
        AppUtil.launchBrowserExclusive(webLink)
        signalSuccess()
    }

    private val webLink: String
        get() = originalWebDomainLink.ifBlank { originalUri.takeIf { UrlUtil.isHttpLink(it) }.orEmpty() }

    fun signalSuccess()
    {
        onSuccess()
    }

    @JvmOverloads
    fun signalError(error: CommandError = CommandError.badApplicationState())
    {
        onError(error)
    }

    fun replaceCallbacks(onSuccess: () -> Unit, onError: (CommandError) -> Unit)
    {
        this.onSuccess = onSuccess
        this.onError = onError
    }

    /**
     * Loads what the link needs before its handler runs (the invite of an invite token), then
     * calls [onReady]. A failed invite lookup drops the token and the link goes on without it.
     */
    fun fetchRelevantData(onReady: (DeepLinkContext) -> Unit)
    {
        if (!hasInviteTokenParam() || !hasNetworkId) {
            onReady(this)
            return
        }
        // The first commit's invite fetch: its callback 9 keeps the invite, 10 drops the link's token.
        ActionDispatcher(this, 27).accept(MNAction { onReady(this) }, MNConsumer<CommandError> { error ->
            Timber.w("Could not fetch the link's invite: ${error.message}")
            onReady(this)
        })
    }

    /** Runs the router handler the link resolved to, with this context. */
    fun invokeHandler()
    {
        val method = targetMethod ?: run {
            signalError()
            return
        }
        try {
            method.isAccessible = true
            val receiver = if (Modifier.isStatic(method.modifiers)) null
                else method.declaringClass.getField("INSTANCE").get(null)
            method.invoke(receiver, this)
        } catch (e: InvocationTargetException) {
            Timber.e(e.targetException, "Deep link handler ${method.name} failed")
            signalError(CommandError(e.targetException))
        } catch (e: ReflectiveOperationException) {
            Timber.e(e, "Deep link handler ${method.name} could not be invoked")
            signalError(CommandError(e))
        }
    }

    class Builder(internal val uri: String)
    {
        internal var queryFields: Map<String, List<String>> = emptyMap()
        internal val pathFields = HashMap<String, Any>()
        internal var wildcardCapture: List<String> = emptyList()
        internal var targetMethod: Method? = null
        internal var appReadyState = true
        internal var canPathSupportWebRedirect = false
        internal var isSourceExternal = false
        internal var originalWebDomainLink = ""
        internal var onSuccess: () -> Unit = {}
        internal var onError: (CommandError) -> Unit = {}

        fun setQueryFields(fields: Map<String, List<String>>) = apply { queryFields = fields }

        fun setPathField(name: String, value: Long) = apply { pathFields[name] = value }

        fun setPathField(name: String, value: String) = apply { pathFields[name] = value }

        fun setWildcardCapture(segments: List<String>) = apply { wildcardCapture = segments.toList() }

        fun setTargetMethod(method: Method) = apply { targetMethod = method }

        /** Whether the link needs a signed-in session before its handler runs. */
        fun setAppReadyState(requiresUserSession: Boolean) = apply { appReadyState = requiresUserSession }

        fun setCanPathSupportWebRedirect(canRedirect: Boolean) = apply { canPathSupportWebRedirect = canRedirect }

        fun setIsSourceExternal(external: Boolean) = apply { isSourceExternal = external }

        fun setOriginalWebDomainLink(link: String) = apply { originalWebDomainLink = link }

        fun setSuccessHandler(handler: () -> Unit) = apply { onSuccess = handler }

        fun setErrorHandler(handler: (CommandError) -> Unit) = apply { onError = handler }

        fun build() = DeepLinkContext(this)
    }

    companion object
    {
        const val NETWORK_ID = "network_id"
        const val INVITE_TOKEN = "invite_token"
        const val BUNDLE_TOKEN = "bundle_token"
        const val REFERRAL_TOKEN = "referral_token"
        const val NOTIFICATION_ID = "notification_id"
        const val ORIGIN_METHOD = "origin_method"

        /** The bundle a link offered, kept for the purchase it leads to. */
        @Volatile
        private var bundleToken: String? = null

        @JvmStatic
        fun setBundleToken(token: String)
        {
            bundleToken = token.ifBlank { null }
        }

        @JvmStatic
        fun getBundleTokenOrNull(): String? = bundleToken

        @JvmStatic
        fun clearBundleToken()
        {
            bundleToken = null
        }
    }
}
