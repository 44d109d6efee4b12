/*
 * Routes one argument through one of fourteen callback bodies chosen by an integer fixed at
 * construction. Each body casts the value captured when the object was built, and the argument
 * passed on each call, to the types it needs. The branches cover finishing a deep-link session
 * activation, private-chat toggle events, dialog setup, realtime channel subscription,
 * WalletConnect session responses, view binding, drawing and a map-entry filter. Nothing is shared
 * between calls beyond the captured value.
 */
package app.content.predicates

import actions.FragmentAction
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.constraintlayout.widget.ConstraintSet
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.realtime.RealtimeChannel
import com.syrino.android.app.realtime.constants.PusherSubscriptionType
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.constants.DeepLinkState
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.chat.api.events.PrivateChatEvent
import com.syrino.android.features.chat.api.events.ToggleMemberPrivateChatEvent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerCard
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.attachments.image.ImageAttachmentComponent
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.internal.component.MembershipStatusAtAGlanceComponent
import com.syrino.android.features.onboarding.internal.models.InternalRequestAccess
import com.syrino.android.features.profile.screens.ProfileCallbackRunner
import com.syrino.android.features.web3.connection.walletconnect.session.WcSession
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistModel
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.compose.components.pulsar.PulsarStyle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.dialogs.TypedActionRunnable
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.CustomTextView
import com.pusher.client.Pusher
import settings.callbacks.DispatchAction
import org.walletconnect.Session
import org.walletconnect.nullOnThrow
import timber.log.Timber

/**
 * A type mismatch in any cast throws ClassCastException. Branch 7 returns a Boolean, and every
 * other branch returns Unit.
 */
class ActionDispatcher(val captured: Any?, val case: Int) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (case) {
        // Finishes a deep link once session activation has returned. The MUAT parameter is cleared
        // before the result is checked, so every later branch runs without it.
        0 -> { val result = it as AppSessionResult
val deepLinkContext = captured as DeepLinkContext
if (deepLinkContext.hasMuatParam()) {
    Timber.d("MUAT processed from Deep Link. Removing.")
    deepLinkContext.clearMuat()
}


// Did the session activate successfully?
if (result.isSuccess) {
    Timber.d("Successfully activated session. Performing Network Load...")
    // On success, the link manager is set to BUSY_DEFERRED before success is signalled and
    // external onboarding is told to begin completion.
    DeepLinkManager.changeState(DeepLinkState.BUSY_DEFERRED)
    deepLinkContext.signalSuccess()
    ExternalOnboarding.navigator.beginCompletion()
} else {
    // Check to see if we match the current network.
    if (Network.isCurrent(deepLinkContext.networkId)) {
        Timber.d("Could not activate session, but target network is the current Network. Continuing...")
        DeepLinkManager.changeState(DeepLinkState.READY)

        // If we're not in external onboarding, then we can try to continue processing the link.
        if (!ExternalOnboarding.isActive()) {
            DeepLinkManager.handleDeferredLink(
                MNConsumer { result -> Timber.d("Deferred link retried: %s", result) }
            )
        }
    } else {
        Timber.d("Could not activate session on single-tenant app. We should already be in the sign up flow in external onboarding...")


        // Copies the link's invite data into the external onboarding credentials, or clears them if there is none.
        ExternalOnboarding.userCredentials.apply {
            if (!deepLinkContext.inviteData.isEmpty()) {
                firstName = deepLinkContext.inviteData.recipientFirstName
                lastName = deepLinkContext.inviteData.recipientLastName
                email = deepLinkContext.inviteData.recipientEmail
                inviteToken = deepLinkContext.inviteData.token
                invitedUserRole = deepLinkContext.inviteData.role
                skipNetworkPayment = deepLinkContext.inviteData.skipNetworkPayment
            } else {
                // Reset
                firstName = ""
                lastName = ""
                email = ""
                inviteToken = ""
                invitedUserRole = null
                skipNetworkPayment = false
            }
        }

        // A link that needs no session runs its handler at once and is discarded. Otherwise
        // success is signalled, and the deferred link is cleared only if it could be opened in the
        // browser, so it stays pending in every other case.
        if (!deepLinkContext.requiresUserSession()) {
            deepLinkContext.invokeHandler()
            DeepLinkManager.clearDeferredLink()
        } else {
            deepLinkContext.signalSuccess()
            if (deepLinkContext.canLaunchDeepLinkInBrowser()) {
                deepLinkContext.launchInBrowser()
                DeepLinkManager.clearDeferredLink()
            }
        }
    }
} }
        // Keeps the face explorer card's users and the selected member in step with private-chat
        // events. An empty user list returns before anything is rebound.
        1 -> { val realtimeEvent = it as PrivateChatEvent
val f = captured as FaceExplorerComponent
val model = f.model.cardModel as FaceExplorerCard
val users = model.users
if (users.isEmpty()) return Unit

// The selected member comes from the view's tag, so it is updated separately from the matching
// entry in the card's list.
val member = f.selectedUserView?.tag as MemberData?

if (realtimeEvent is ToggleMemberPrivateChatEvent) {
    val matchingUser = users.firstOrNull { it.id == realtimeEvent.userId }
    matchingUser?.enabledFeatures?.privateChat = realtimeEvent.memberPrivateChatEnabled

    if (member != null && member.id == realtimeEvent.userId) {
        member.enabledFeatures.privateChat = realtimeEvent.memberPrivateChatEnabled
    }
}

//Refresh the chat view
if (member != null) {
    f.selectedUserView?.let { view -> f.bindUserView(member, view) }
} }
        // Branches 2 and 3 give the dialog a title and two gutter actions. Only the second action
        // is wired to the captured value.
        2 -> { it as SmallDialogBuilder
it.withTitle(2131888102)
it.withGutters(
    ActionWithTitle(2131886341),
    ActionWithTitle(2131888549, FragmentAction(captured as LiveBroadcastFragment, 17))
) }
        3 -> { it as SmallDialogBuilder
it.withTitle(2131886641)
it.withGutters(
    ActionWithTitle(2131886341),
    ActionWithTitle(2131888549, TypedActionRunnable(2, captured as MNAction))
) }
        // Subscribes the captured channel on the given Pusher client, using the subscription call
        // that matches its type. The channel itself is passed as the listener along with its event
        // names.
        4 -> { val realtimeChannel = captured as RealtimeChannel
val pusherClient = it as Pusher

try {
    when (realtimeChannel.subscriptionType) {
        PusherSubscriptionType.PRIVATE -> {
            Timber.d("Registering PRIVATE Channel: ${realtimeChannel.channelName}")
            val privateChannel = pusherClient.subscribePrivate(
                realtimeChannel.channelName,
                realtimeChannel,
                *realtimeChannel.eventNames
            )
            // The returned channel object is stored on the realtime channel so it holds a
            // reference to its own subscription.
            realtimeChannel.attachChannelInstance(privateChannel)
        }
        PusherSubscriptionType.PRESENCE -> {
            Timber.d("Registering PRESENCE Channel: ${realtimeChannel.channelName}")
            val presenceChannel = pusherClient.subscribePresence(
                realtimeChannel.channelName,
                realtimeChannel,
                *realtimeChannel.eventNames
            )
            realtimeChannel.attachChannelInstance(presenceChannel)
        }
    }
} catch (exception: IllegalArgumentException) {
    Timber.e(exception, "Registering Failed! Channel: ${realtimeChannel.channelName}")
} }
        // Applies the response to a WalletConnect session request. A result that isn't a map is
        // skipped through the safe cast, and nothing changes.
        5 -> { val session = captured as WcSession
val result = it as Session.MethodCall.Response
try {
            val accounts = result.result as? Map<String, Any>
            if (accounts != null) {
                val params = session.parseSessionParams(accounts)

                session.peerId = params.peerData?.id
                session.peerMeta = params.peerData?.meta
                session.accounts = params.accounts
                session.chainId = params.chainId

                // The session is stored after peer, accounts and chain are copied and before any
                // callback runs, so callbacks see the saved state.
                session.storeSession()

                session.callbacks.forEach { callback ->
                    try {
                        // Each callback gets Approved or Closed depending on the parsed approved
                        // flag. A callback that throws is handed to nullOnThrow and doesn't stop
                        // the rest.
                        callback.onStatus(if (params.approved) Session.Status.Approved else Session.Status.Closed)
                    } catch (t: Throwable) {
                        nullOnThrow(ProfileCallbackRunner(callback, t, 19))
                    }
                }
            }
        } catch (e: IllegalArgumentException) {
            // Parsing errors of this type go to the session's own error handler instead of
            // reaching the caller.
            session.handleResponseError(e)
        } }
        6 -> { val view = it as CustomTextView
val c = captured as MembershipStatusAtAGlanceComponent
// Copies the component model's status text into its status label.
c.binding.statusLabel.setText(c.model.statusText) }
        // Acts as a filter that is true only for entries whose key isn't yet in fieldValues. For
        // example, with fieldValues holding "email", the entry ("email", x) gives false and
        // ("name", y) gives true.
        7 -> { val (key, _) = it as Map.Entry<String, *>
return !(captured as InternalRequestAccess).fieldValues.containsKey(key) }
        8 -> { val it = it as ConstraintSet
val c = captured as ImageAttachmentComponent
// The thumbnail's constraint ratio is the string form of the component's asset ratio.
val assetRatioString = c.assetRatio().toString()
it.setDimensionRatio(c.binding().thumbnailView.id, assetRatioString) }
        // Draws a fully opaque circle at the pulsar's starting radius. Converting inside the
        // DrawScope turns the Dp radius into pixels using that scope's density.
        9 -> { val it = it as DrawScope
val pulsarStyle = captured as PulsarStyle
it.drawCircle(
    color = pulsarStyle.pulsarColor,
    radius = with(it) { pulsarStyle.pulsarStartRadius.toPx() },
    alpha = 1F
) }
        10 -> { val view = it as CustomTextView
val model = captured as PostChecklistModel
// The description is rendered as HTML, and strikethrough and alpha come from the checklist model.
view.setTextAsHtml(model.description)
view.toggleStrikethrough(model.shouldStrikethrough)
view.alpha = model.alphaFactor }
        // Shows the suggestion image as a square avatar of size 64, faded by the model's alpha
        // factor.
        11 -> { val v = it as AvatarView
val model = captured as SuggestionChecklistModel

v.alpha = model.alphaFactor

val styleModel = v.styleModel
styleModel.avatarShape = SingleAvatarShape.SQUARE

v.setSize(AvatarSize.SIZE_64)
v.setAvatarUrl(model.imageUrl) }
        12 -> { it as CommandError
val dispatchAction = captured as DispatchAction
// The error itself is not inspected; the captured action runs for any error it receives.
dispatchAction.run() }
        else -> { val realtimeEvent = it as PrivateChatEvent
val c = captured as MemberListComponent
val member = c.model.member

if (realtimeEvent is ToggleMemberPrivateChatEvent) {
    if (realtimeEvent.userId == member.id) {
        member.enabledFeatures.privateChat = realtimeEvent.memberPrivateChatEnabled
    }
}

c.updateViews() }
        }
        return Unit
    }
}
