/*
 * Packs a kind code and four untyped slots into one no-argument function, so one class can serve
 * as several different callbacks. invoke switches on kind and casts target, value, extra and
 * extraTwo to the types that branch expects. The meaning of each slot changes from kind to kind,
 * so the caller must fill them to match. A mismatch shows up as a ClassCastException when invoked,
 * not when built. Kinds 0 to 4 are handled by number, and every other number runs the
 * sticky-destination launch.
 */
package app.reactions.emojipicker

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.lifecycleScope

import app.dispatch2.DispatchingBiConsumer
import app.ui.bindings.ContainerListener
import app.callbacks6.ActionCallback

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.managers.CreateUserFromTokenCoroutine
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.managers.ExternalSignInCoroutine
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.data.json.UserTokenData
import com.syrino.android.extensions.greenRoomData
import com.syrino.android.features.about.screens.HtmlBreakoutFragment
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.reactions.services.EmojiService
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.BaseInfoFragment

import kotlin.math.roundToInt

import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * The slots are stored as Any? and read only inside invoke, so nothing is cast or checked at
 * construction.
 */
class CallbackRunnable(
    val kind: Int,
    val target: Any?,
    val value: Any?,
    val extra: Any?,
    val extraTwo: Any?,
) : () -> Unit {

    /**
     * Casts to generic types such as MutableState<Pair<Boolean, IntOffset>> or
     * MNConsumer<AppSessionResult> check only the raw class because of erasure, which is why the
     * warning is suppressed.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> { // Store (true, emoji offset) when the emoji has variants and is laid out.
                val svc = target as EmojiService
                val emoji = value as Emoji
                // With no variants, nothing is written and extraTwo keeps its previous value.
                if (svc.getEmojiVariants(emoji).isNotEmpty()) {
                    val mutableState = extra as MutableState<*>
                    // Null coordinates mean no layout is recorded yet, and then the branch writes
                    // nothing.
                    val fraction = mutableState.value as LayoutCoordinates?
                    if (fraction != null) {
                        // Each float axis is rounded to the nearest integer, so (12.5, 40.4)
                        // becomes IntOffset(13, 40).
                        val offset: IntOffset = fraction.positionInParent().let { IntOffset(it.x.roundToInt(), it.y.roundToInt()) }
                        (extraTwo as MutableState<Pair<Boolean, IntOffset>>).value = true to offset
                    }
                }
            }
            1 -> { // Launch coroutine to create user from external token data.
                val sh = target as SubscriptionHandler
                val disp = extra as DispatchingBiConsumer
                val done = extraTwo as MNConsumer<AppSessionResult>
                val data = value as UserTokenData
                // The coroutine runs in the handler's lifecycleScope, so it is cancelled once that
                // lifecycle is destroyed.
                sh.lifecycleScope.launch { AppSession.CreateUserFromTokenCoroutine(disp, data, done) }
            }
            2 -> { // Launch coroutine to sign in via external credentials.
                val sh = target as SubscriptionHandler
                val done = extra as MNConsumer<AppSessionResult>
                val creds = extraTwo as ExternalUserCredentials
                val data = value as UserTokenData
                // Unlike kind 1, the result consumer sits in extra and extraTwo holds the
                // credentials, and the handler itself is passed along too.
                sh.lifecycleScope.launch { AppSession.ExternalSignInCoroutine(done, data, creds, sh) }
            }
            3 -> { // Show an HTML description breakout fragment for a space.
                val community = target as String
                val space = value as Space
                val ef = extra as BaseInfoFragment
                val url = extraTwo as String
                Timber.d("Showing Description Breakout")
                // The title comes from the fragment in extra, while target carries the community
                // string handed to the breakout.
                val title = ef.resolveString(R.string.about_title_community_description)
                FragmentNavigator.showFragment(
                    HtmlBreakoutFragment.create(community, space, title, url)
                )
            }
            4 -> { // Open the green room for hosts, else the network's first feature, else the default.
                val network = target as Network
                val gr = network.greenRoomData
                val holder = value as MainContainerFragment
                val listener = extra as Function0<Unit>
                // Both conditions must hold, so a host without green room data falls through to
                // the feature check.
                if (network.isHost && gr != null) {
                    MainContainerFragment.launchSpace(
                        holder,
                        gr.id,
                        null,
                        null, null, null, null, null, null, null, listener,
                        extraTwo as ContainerListener,
                    )
                } else if (!network.features.isEmpty()) {
                    // Only the first entry is opened, so the order of network.features decides the
                    // destination.
                    MainContainerFragment.navigateToFeature(
                        holder,
                        network.features.first().toOwnableSpaceFeature(),
                        null, null, null, listener,
                    )
                } else {
                    // Reached when the green room is not chosen and the network has no features.
                    holder.launchDefaultFlexSpace(listener)
                }
            }
            else -> { // Launch a space via StickyNavigationDestination.
                val sd = value as StickyNavigationDestination
                @Suppress("UNCHECKED_CAST")
                val nav = extraTwo as ActionCallback as (CommandError) -> Unit
                // Here target holds the container fragment, unlike kind 4 where value does, and
                // the destination's entity id and selected feature fill the leading arguments.
                MainContainerFragment.launchSpace(
                    target as MainContainerFragment,
                    sd.entityId,
                    sd.selectedFeature,
                    null, null, null, null, null, null, null,
                    extra as Function0<Unit>,
                    nav,
                )
            }
        }
    }
}
