package com.syrino.android.app.navigation.deeplink

import android.net.Uri
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppState
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isEqualAny
import com.syrino.android.extensions.isNotNull
import com.syrino.android.extensions.isNull
import com.syrino.android.extensions.isNumeric
import com.syrino.android.features.notifications.NotificationManager
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.models.utils.KeyedTree
import com.syrino.android.models.utils.KeyedTreeNode
import com.syrino.android.presenters.utils.OsUtil
import com.syrino.android.ui.dialogs.LoadingDialog
import app.callbacks3.ResultCallbackAction
import app.content.predicates.ActionDispatcher
import app.content.predicates.LinkNodeEntry
import java.util.ArrayList
import java.util.Date
import timber.log.Timber

/**
 * Handles all Deep Links into the application. Links can be requested to be run from anywhere in the application.
 *
 * All app-wide deep link handlers are defined in [DeepLinkRouter] and mapped to a source link path using the
 * [MNDeepLink] annotation.
 */
object DeepLinkManager
{
    private var lastLinkTime: Long = 0L

    val lastLinkHandled: Long
        get() = lastLinkTime

    /**
     * The hierarchical mapping between a source link and its handler in the form of a tree, where each node
     * represents a segment of a URL path.
     */
    private val routeTree: KeyedTree<LinkNodeEntry> = KeyedTree<LinkNodeEntry>("root", null)

    /**
     * The current state of the manager. Used to "lock" the manager while processing links and the application
     * state is changing to prevent any asynchronous deep link processing during critical operations like network
     * switching or loading data.
     */
    private var state: DeepLinkState = DeepLinkState.UNINITIALIZED
        set(newState)
        {
            Timber.d("State Change: [${field.name}] --> [${newState.name}]")
            field = newState
        }

    /**
     * Context of a link we wanted to process, but which was deferred to be processed at a later time.
     */
    internal var deferredLink: DeepLinkContext? = null

    //-----------------------------------------------
    // Initialization
    //-----------------------------------------------

    init
    {
        Timber.d("Initializing Deep Link Mapping...")

        // Use Java reflection to map the router methods and their annotations into the route tree. Each
        // annotated path is split into segments, which become the nodes of the tree.
        DeepLinkRouter::class.java.declaredMethods.forEach { method ->
            method.getAnnotationsByType(MNDeepLink::class.java).forEach annotationLoop@{ annotation ->
                Timber.d("Binding handler ${method.name}() to path: ${annotation.path}")

                // Sanity check that the handler takes a single DeepLinkContext parameter
                if (OsUtil.isOreoOrAbove())
                {
                    // The signature check only logs. A handler with a wrong signature is still
                    // bound and fails only when it is invoked.
                    val isInvalidDeepLinkFunc = when (method.parameterTypes.size == 1)
                    {
                        true -> when (method.parameterTypes.first() == DeepLinkContext::class.java)
                        {
                            true -> false
                            false -> true
                        }

                        false -> true
                    }

                    if (isInvalidDeepLinkFunc)
                    {
                        Timber.e("Invalid link handler method signature!")
                    }
                }

                var targetNode: KeyedTreeNode<LinkNodeEntry> = routeTree.root

                // Iterate over each segment of the path we're binding.
                annotation.path.split("/").forEach { segment ->
                    when (targetNode.hasChild(segment))
                    {
                        // The segment isn't mapped yet, so we can just allocate it.
                        false -> targetNode.putChild(segment, null)

                        // The segment is already mapped, so make sure it doesn't conflict with a sibling field
                        // segment of the same kind. A conflicting route is skipped entirely.
                        true ->
                        {
                            when
                            {
                                // Case Mismatch ID Conflict:
                                // Check if there are any ID field siblings which differ from the current segment.
                                targetNode.hasAnyChild(*DeepLinkRouter.ALL_ID_FIELDS.filter { it != segment }.toTypedArray()) &&
                                        segment.isEqualAny(*DeepLinkRouter.ALL_ID_FIELDS) ->
                                {
                                    Timber.e("Could not bind route! Ambiguous field segment conflicts with existing value segment!")
                                    return@annotationLoop
                                }

                                // Case String Field Conflict:
                                // Check if there are any string field siblings which differ from the current segment.
                                targetNode.hasAnyChild(*DeepLinkRouter.ALL_STRING_FIELDS.filter { it != segment }.toTypedArray()) &&
                                        segment.isEqualAny(*DeepLinkRouter.ALL_STRING_FIELDS) ->
                                {
                                    Timber.e("Could not bind route! Ambiguous field segment conflicts with existing type segment!")
                                    return@annotationLoop
                                }
                            }
                        }
                    }

                    // Move on to the next node in our path
                    targetNode = targetNode.getChild(segment)!!
                }

                // Finally insert the leaf node with the method to invoke, if the node already has a value
                // then we have a conflict and need to avoid this mapping.
                when (targetNode.value.isNull)
                {
                    // Each leaf holds at most one handler. The first method bound to a path wins
                    // and later duplicates are only logged. Binding order follows the reflection
                    // order of declared methods, which is not guaranteed.
                    true -> targetNode.value = LinkNodeEntry(
                        method,
                        annotation.requiresUserSession,
                        annotation.canPathSupportWebRedirect)

                    false -> Timber.e("Could not bind route! Ambiguous path matches with an existing path")
                }
            }
        }

        // The manager only accepts links after the whole route tree is built. Until then isBlocked
        // is true.
        changeState(DeepLinkState.READY)
    }

    //-----------------------------------------------
    // Deep Link Run Cool Downs
    //-----------------------------------------------

    @JvmStatic
    val isCoolDownActive: Boolean
        get() = Date().time - lastLinkTime <= 5000L

    //-----------------------------------------------
    // Deep Link Parsing
    //-----------------------------------------------

    @JvmStatic
    @JvmOverloads
    fun handleLink(
        uri: String?,
        showSpinner: Boolean = false,
        showError: Boolean = true,
        clearDeferred: Boolean = true,
        isSourceExternal: Boolean = false): Boolean
    {
        // This is set here as well as in the inner overload, so the cooldown starts before the
        // spinner shows.
        lastLinkTime = Date().time

        if (showSpinner)
        {
            LoadingDialog.showDark()
        }

        return handleLink(
            uri = uri,
            clearDeferred = clearDeferred,
            onResult = MNConsumer<DeepLinkResult> { result ->
                LoadingDialog.close()

                if (showError)
                {
                    result.showErrorIfNeeded()
                }
            },
            isSourceExternal = isSourceExternal)
    }

    @JvmStatic
    @JvmOverloads
    fun handleLink(
        uri: String?,
        clearDeferred: Boolean,
        onResult: MNConsumer<DeepLinkResult>,
        isSourceExternal: Boolean = false,
        originalWebDomainLink: String = String.empty()): Boolean
    {
        lastLinkTime = Date().time
        Timber.d("Handling Deep Link URI: %s", uri)

        // Early exit if the application is in an error state
        if (App.isErrorState() || App.isFailedState())
        {
            Timber.w("Unable to process any deep links when the application is in an error state.")
            MNCallback.safeInvoke(onResult, DeepLinkResult.appError())
            return false
        }

        // Clear any deferred link if the caller asked for it
        if (deferredLink.isNotNull() && clearDeferred && !isBlocked)
        {
            Timber.d("Caller Clearing Deferred Link!")
            clearDeferredLink()
        }

        // Check if the state machine of the deep link manager is currently blocking other links from processing.
        if (isBlocked)
        {
            Timber.w("Deep Link Manager blocked from processing any new links, state = ${state.name}")
            MNCallback.safeInvoke(onResult, DeepLinkResult.busy())
            return false
        }

        Timber.d("Resolving Deep Link: $uri")

        val builder = uri?.let { link ->
            val parsedUri = Uri.parse(link)
            val builder = DeepLinkContext.Builder(link)

            // Add all query parameters to the context
            hashMapOf<String, List<String>>().let { new ->
                parsedUri.queryParameterNames.forEach { name ->
                    new[name] = parsedUri.getQueryParameters(name)
                }

                // Repeated query keys keep all of their values, in order. For "?a=1&a=2", a maps
                // to ["1", "2"].
                builder.setQueryFields(new)
            }

            // Now check if we have any path segments we can pass in
            val segments = ArrayList(parsedUri.pathSegments)

            Timber.d("Path segments before web link/hosts check: $segments")

            // Handle any App Link pathings
            when
            {
                // Strip the old style App Link prefix.
                parsedUri.path!!.startsWith("/app/36364/") ->
                {
                    Timber.d("Removing App Link Prefix (Old Style)")
                    // The old style prefix takes two path segments, so both are removed from the
                    // front. For "/app/36364/posts/5" the crawl starts at "posts" with "5" after
                    // it.
                    segments.removeAt(0); segments.removeAt(0)
                }

                // Strip the new style App Link prefix.
                parsedUri.path!!.startsWith("/36364/") ->
                {
                    Timber.d("Removing App Link Prefix (New Style)")
                    // The new style prefix is a single segment, so only the first entry is
                    // dropped. For "/36364/posts/5" the crawl starts at "posts".
                    segments.removeAt(0)
                }

                // If the host is available and we didn't match an App Link prefix, add it.
                parsedUri.host.isNullOrBlank().not() ->
                {
                    Timber.d("Not a web link, adding host: ${parsedUri.host}")
                    segments.add(0, parsedUri.host)
                }
            }

            Timber.d("Parsed Path Segments: $segments")

            val wildCardSegments = arrayListOf<String>()
            var wildcardMatchTriggered = false
            var terminatedEarly = false
            var handler: KeyedTreeNode<LinkNodeEntry> = routeTree.root

            segments.forEach { segment ->
                // Once the crawl has failed, the remaining segments are ignored.
                if (terminatedEarly)
                {
                    return@forEach
                }

                // Once a wildcard has matched, all remaining segments are captured into the wildcard stack.
                if (wildcardMatchTriggered)
                {
                    wildCardSegments += segment

                    return@forEach
                }

                // Check if we have a mapped value status, if so we can navigate into that node.
                if (handler.hasChild(segment))
                {
                    // An exact literal match always takes priority over field and wildcard
                    // children. "posts/new" therefore reaches a literal "new" node, even when an
                    // ID or string field also sits under "posts".
                    handler = handler.getChild(segment)!!
                    return@forEach
                }

                // We didn't match anything directly, so try the field segments of the node:
                //  1. Check if we have any nested "id" fields, we expect the segment value to be a number.
                //  2. Check if we have any nested "string" fields, the segment value is taken as is.
                //  3. Finally, check if we have a nested "*" field, which starts the wildcard capture mode.

                when
                {
                    // Check the node for any "id" field replacement
                    handler.hasAnyChild(*DeepLinkRouter.ALL_ID_FIELDS) && segment.isNumeric() ->
                    {
                        // Define the field key in the URI path we're trying to match against
                        val detectedField = handler.findAnyChildrenKeys(*DeepLinkRouter.ALL_ID_FIELDS).first()
                        // isNumeric can accept values that do not fit in a Long, such as a number
                        // with more than 19 digits. Those end the crawl here instead of throwing.
                        val fieldValue = segment.toLongOrNull()

                        // The segment must parse as a long
                        if (fieldValue.isNull)
                        {
                            Timber.w("Path segment \"$segment\" expected numeric value but could not be parsed")
                            terminatedEarly = true
                            return@forEach
                        }

                        // We have a field, save it into our builder
                        builder.setPathField(detectedField, fieldValue!!)
                        handler = handler.getChild(detectedField)!!
                        return@forEach
                    }

                    // Check the node for any "String" based field replacements
                    handler.hasAnyChild(*DeepLinkRouter.ALL_STRING_FIELDS) ->
                    {
                        // The value from the URI is saved using the name of the field node
                        val detectedField = handler.findAnyChildrenKeys(*DeepLinkRouter.ALL_STRING_FIELDS).first()
                        // A string field takes any segment, including one that failed the numeric
                        // ID test. A wildcard sibling under the same node is never reached while a
                        // string field exists. This branch then falls through to the end of the
                        // lambda, which moves on to the next segment.
                        val fieldValue = segment

                        builder.setPathField(detectedField, fieldValue)

                        // We have our value saved, now move over to the next step in the crawl
                        handler = handler.getChild(detectedField)!!
                    }

                    // Match against the wildcard
                    handler.hasChild("*") ->
                    {
                        wildcardMatchTriggered = true
                        wildCardSegments += segment

                        return@forEach
                    }

                    // Nothing matched, the deep link didn't match any known patterns.
                    else ->
                    {
                        Timber.w("Deep Link segment \"${segment}\" did not match any known path node")
                        terminatedEarly = true
                        return@forEach
                    }
                }
            }

            // If our crawl didn't terminate early, we can attempt to find the leaf node that represents
            // a function we can execute.
            when (terminatedEarly)
            {
                // The crawling was caught early, we can't have a runnable object, abort
                true -> null

                false ->
                {
                    // Without a direct handler, fall back to an optional field node or a wildcard node
                    if (handler.value.isNull)
                    {
                        // A path that ends on a node without a handler may still resolve through
                        // one optional field child. The segment for that field is absent, so no
                        // path field value is set for it.
                        val optionalFields = handler.findAnyChildrenKeys(*DeepLinkRouter.ALL_OPTIONAL_FIELDS)

                        when (optionalFields.isNotEmpty())
                        {
                            true ->
                            {
                                optionalFields
                                    .first()
                                    .also { detectedField ->
                                        Timber.d("Found node \"${handler.key}\" with optional field \"$detectedField\"")

                                        handler = handler.getChild(detectedField)!!
                                    }
                            }

                            // No optional fields in our children, check if we have a wildcard field
                            false -> when (handler.hasChild("*"))
                            {
                                true ->
                                {
                                    Timber.d("Found node \"${handler.key}\" with wildcard field")
                                    // A wildcard reached this way captures nothing.
                                    // setWildcardCapture is only called when a segment actually
                                    // triggered the wildcard.
                                    handler = handler.getChild("*")!!
                                }

                                // No handler can be found for this path.
                                false ->
                                {
                                    Timber.w("Deep Link path did not resolve to an actionable handler")
                                    // This returns null from the uri let block, so it is reported
                                    // below as unresolved, the same as a null uri or a crawl that
                                    // ended early.
                                    return@let null
                                }
                            }
                        }
                    }

                    // Set the handler method into the context
                    builder.setTargetMethod(handler.value!!.method)

                    // Set if a user session is needed before applying this path
                    builder.setAppReadyState(handler.value!!.requireSession)

                    // Set if the path can support web redirects
                    builder.setCanPathSupportWebRedirect(handler.value!!.canPathSupportWebRedirect)

                    // Pass on any captured wildcard segments
                    if (wildcardMatchTriggered)
                    {
                        builder.setWildcardCapture(wildCardSegments)
                    }

                    builder
                }
            }
        }

        // Check if the resolution failed, link has no functionality
        if (builder == null)
        {
            Timber.w("Deep Link could not be resolved.")
            MNCallback.safeInvoke(onResult, DeepLinkResult.unresolved())
            return false
        }

        // Attach the callbacks reporting the outcome back to the caller.
        // Success (ResultCallbackAction 28) and failure both make the manager ready for the next link.
        @Suppress("UNCHECKED_CAST")
        builder.setSuccessHandler { ResultCallbackAction(28, onResult as MNConsumer<Any>).run() }
        builder.setErrorHandler { error -> changeState(DeepLinkState.READY); MNCallback.safeInvoke(onResult, DeepLinkResult.error(error)) }

        // Mark whether we're coming from an external source
        builder.setIsSourceExternal(isSourceExternal)
        builder.setOriginalWebDomainLink(originalWebDomainLink)

        val context = builder.build()

        // If the application isn't ready for this link yet, keep it to be handled later.
        when (shouldDeferLink(context))
        {
            true ->
            {
                // Only one link can be deferred at a time. Deferring a new link replaces any
                // earlier one.
                deferredLink = context

                // BUSY_DEFERRED is not in isBlocked, so new links can still arrive while this one
                // waits. A new link with clearDeferred left as true discards this deferred one.
                changeState(DeepLinkState.BUSY_DEFERRED)

                MNCallback.safeInvoke(onResult, DeepLinkResult.deferred())
                return true
            }
            else -> changeState(DeepLinkState.BUSY)
        }

        // Fetch the data the link needs, then invoke it.
        context.fetchRelevantData { invokeLink(context) }

        return true
    }

    //-----------------------------------------------
    // Deep Link Handler Operations
    //-----------------------------------------------

    internal fun invokeLink(context: DeepLinkContext)
    {
        lastLinkTime = Date().time

        if (context.hasBundleTokenParam())
        {
            DeepLinkContext.setBundleToken(context.bundleTokenParam)
        }

        // Continues the link once the required session work is done
        fun proceedWithLinkClosure()
        {
            // This repeats the tail of invokeLink below. Both paths must stay in step: mark the
            // notification read, invoke the handler, then clear the deferred link.
            when (context.hasNotificationIdParam())
            {
                // We have a notification ID, mark it read.
                true ->
                {
                    Timber.d("Deep Link came with a Notification ID.")

                    NotificationManager.markNotificationAsRead(
                        context.notificationIdParam,
                        context.originMethodParam)
                }

                false -> {}
            }

            Timber.d("Invoking Link Handler...")

            // Invoke the target application link handler
            context.invokeHandler()

            // Clear any deferred links, we're done.
            clearDeferredLink()
        }

        // If the link carries a network, make sure the session matches it before invoking the link.
        when (context.hasNetworkId)
        {
            false ->
            {
                // A MUAT can't be used without a network ID
                when (context.hasMuatParam())
                {
                    true ->
                    {
                        Timber.w("Deep Link came has a Mobile User Access Token, but no network ID!")
                        context.clearMuat()
                    }

                    false -> {}
                }
            }

            true ->
            {
                // The link must target the primary network of this app.
                if (AppConfig.getPrimaryNetwork().id != context.networkId)
                {
                    // A link for any network other than the primary one is refused through its
                    // error callback. A pending deferred link survives only if it targets the
                    // primary network.
                    Timber.d("Deep Link is for network ${context.networkId} but this single tenant app is for network ${AppConfig.getPrimaryNetwork().id}, halting invokeLink for this link.")

                    context.signalError()

                    when
                    {
                        // No pending link available
                        deferredLink.isNull -> Unit

                        // The pending link targets another network, clear it.
                        deferredLink.isNotNull() && AppConfig.getPrimaryNetwork().id != deferredLink!!.networkId -> clearDeferredLink()

                        // The pending link targets the primary network, keep it.
                        deferredLink.isNotNull() && AppConfig.getPrimaryNetwork().id == deferredLink!!.networkId -> Unit
                    }

                    return
                }

                // Check if we have a Mobile User Access Token
                when (context.hasMuatParam())
                {
                    // With a MUAT we activate a session using it, the link continues once that is done.
                    true ->
                    {
                        Timber.d("Deep Link has an Mobile User Access Token. Deferring and attempting authentication...")

                        // BUSY_SESSION blocks new links until the MUAT session is active. This
                        // context is stored as the deferred link: once the session is active
                        // (ActionDispatcher 0) onboarding completes and the main screen runs it.
                        changeState(DeepLinkState.BUSY_SESSION)

                        deferredLink = context

                        // Activate the session
                        AppSession.activateSessionWithMuat(
                            MBApplication.mainActivity,
                            context.networkId,
                            context.muatParam!!) { ActionDispatcher(context, 0)(it) }

                        return
                    }

                    false -> {}
                }

                // Switch to the target network if it isn't the current one, or if external onboarding is active.
                if (!Network.isCurrent(context.networkId) ||
                    Network.isCurrent(context.networkId) && ExternalOnboarding.isActive())
                {
                    // During external onboarding a link for the current network also goes through
                    // session activation. The link continues only in the activation callback.
                    Timber.d("Deep Link targets a different network. Deferring and attempting switch...")

                    // Unlike BUSY_SESSION, this state does not block new links while the switch
                    // runs.
                    changeState(DeepLinkState.BUSY_DEFERRED)

                    deferredLink = context

                    AppSession.activateSession(
                        MBApplication.mainActivity,
                        context.networkId,
                        { ActionDispatcher(context, 0)(it) })

                    return
                }
            }
        }

        when (context.hasNotificationIdParam())
        {
            // We have a notification ID, mark it read.
            true ->
            {
                Timber.d("Deep Link came with a Notification ID.")

                NotificationManager.markNotificationAsRead(
                    context.notificationIdParam,
                    context.originMethodParam)
            }

            false -> {}
        }

        Timber.d("Invoking Link Handler...")

        // Invoke the target application link handler
        context.invokeHandler()

        // Clear any deferred links, we're done.
        clearDeferredLink()
    }

    /**
     * Determines if the [DeepLinkContext] should be deferred and processed at a later time depending on what state
     * the application is in when the request is made.
     */
    private fun shouldDeferLink(context: DeepLinkContext): Boolean
    {
        return when (App.getCurrentState())
        {
            /**
             * We can't process this deep link, the application isn't ready yet.
             */
            AppState.UNINITIALIZED, AppState.PRE_BOOT, AppState.BOOT ->
            {
                Timber.d("Deferring: Application not ready yet.")
                // Before boot completes every link waits. handleDeferredLink is expected to run it
                // once the app is ready.
                true
            }

            AppState.ADVANCED_BOOT, AppState.ONBOARDING, AppState.PRE_NORMAL, AppState.NORMAL ->
            {
                when
                {
                    // Links with a MUAT are not deferred.
                    context.hasMuatParam() ->
                    {
                        Timber.d("No Deferral: Link has a MUAT Available...")
                        false
                    }

                    // Links with an Invite Token are not deferred.
                    context.hasInviteTokenParam() ->
                    {
                        Timber.d("No Deferral: Link has an Invite Token Available...")
                        false
                    }

                    // Links with a Referral Token are not deferred.
                    context.hasReferralTokenParam() ->
                    {
                        Timber.d("No Deferral: Link has a Referral Token Available...")
                        false
                    }

                    // External onboarding decides whether the link has to wait.
                    ExternalOnboarding.shouldDeferDeepLink(context) ->
                    {
                        Timber.d("Deferring: External Onboarding")
                        true
                    }

                    else ->
                    {
                        Timber.d("No Deferral: All checks passed. Link allowed to run right now.")
                        false
                    }
                }
            }

            /**
             * Links are deferred while the application is in an error state.
             */
            AppState.ERROR, AppState.FAILED ->
            {
                // handleLink exits earlier on error or failed states, so in practice this branch
                // is reached from handleDeferredLink.
                Timber.w("Deferring: Application is in an error state (implementation error).")
                true
            }
        }
    }

    /**
     * Handles any [DeepLinkContext] objects that may be stored in the deferred link field. If the link can't
     * be processed yet, it stays deferred.
     */
    @JvmStatic
    fun handleDeferredLink(
        onResult: MNConsumer<DeepLinkResult>,
        showSpinner: Boolean = false,
        showError: Boolean = true,
        skipDeferCheck: Boolean = false)
    {
        if (deferredLink.isNull)
        {
            Timber.w("There is no pending deferred link to execute.")
            MNCallback.safeInvoke(onResult, DeepLinkResult.nothingDeferred())
            return
        }

        Timber.d("Handling Deferred Deep Link: %s", deferredLink!!.originalUri)

        // Check if we can process the deferral or not
        if (isBlocked)
        {
            Timber.w("Deep Link Manager blocked from processing deferred links.")
            MNCallback.safeInvoke(onResult, DeepLinkResult.busy())
            return
        }

        // Check again if we need to defer...
        if (skipDeferCheck.not())
        {
            // When the link must still wait, it stays stored and the state returns to
            // BUSY_DEFERRED.
            if (shouldDeferLink(deferredLink!!))
            {
                changeState(DeepLinkState.BUSY_DEFERRED)
                MNCallback.safeInvoke(onResult, DeepLinkResult.deferred())
                return
            }
        }

        lastLinkTime = Date().time

        if (showSpinner)
        {
            LoadingDialog.showDark()
        }

        // Invoke the deferred link
        deferredLink!!.replaceCallbacks(
            // Success will dismiss the spinner and report back
            {
                LoadingDialog.close()
                MNCallback.safeInvoke(onResult, DeepLinkResult.success())
            },

            // Error will dismiss the spinner and report back
            { error ->
                LoadingDialog.close()
                MNCallback.safeInvoke(onResult, DeepLinkResult.error(error, showError))
            })

        // The callback receives the context, which is the stored deferred link.
        deferredLink?.fetchRelevantData { invokeLink(it) }
    }

    /**
     * Clears the deferred link, once that is cleared automatic processing is terminated for this link.
     */
    @JvmStatic
    fun clearDeferredLink()
    {
        val invalidStates = arrayOf(DeepLinkState.UNINITIALIZED, DeepLinkState.PARSING)

        // Clearing is refused while the tree is uninitialized or parsing, so the deferred link and
        // state stay as they are.
        if (state.isEqualAny(*invalidStates))
        {
            Timber.w("Clear Blocked: Invalid Manager State: ${state.name}")
            return
        }

        if (deferredLink.isNotNull())
        {
            Timber.d("Clearing deferred link: %s", deferredLink!!.originalUri)

            deferredLink = null

            // The state only returns to READY when a link was actually cleared. With no deferred
            // link, a BUSY state stays in place.
            changeState(DeepLinkState.READY)
        }
    }

    /**
     * True if the deep link manager is currently in a state where it cannot process new deep links.
     */
    @JvmStatic
    val isBlocked: Boolean
        get() = state.isEqualAny(
            DeepLinkState.UNINITIALIZED,
            DeepLinkState.PARSING,
            DeepLinkState.BUSY,
            DeepLinkState.BUSY_SESSION)

    /**
     * Changes the deep link manager to a new state.
     */
    internal fun changeState(newState: DeepLinkState)
    {
        state = newState
    }

    /**
     * Immediately kills any [LoadingDialog] instance and resets the state along with the pending deep link.
     */
    fun clearAndReset()
    {
        LoadingDialog.close()

        // The state is set to READY first so the clear below is never refused by an UNINITIALIZED
        // or PARSING state.
        changeState(DeepLinkState.READY)
        clearDeferredLink()
    }
}
