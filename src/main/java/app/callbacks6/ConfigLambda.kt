/*
 * Dispatches a single untyped argument to one of many small actions chosen by the kind fixed at
 * construction. Each branch first casts the argument to the type it expects, so passing the wrong
 * type for a kind throws ClassCastException. Most branches return Unit. A few return a value: a
 * feature name, a membership check, half of an integer, a configuration result, a batch callback's
 * value or a Pusher client. Kinds 0 to 28 are listed, and every other kind is treated as a
 * realtime reaction update. The instance holds no state besides kind, so one instance can be
 * invoked any number of times.
 */
package app.callbacks6

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.fragment.app.FragmentContainerView
import batch.BatchCallback
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.RealtimeAuthorizer
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.json.AppTokenData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.User
import com.syrino.android.extensions.empty
import com.syrino.android.features.chat.component.start.ChatSelectableMemberModel
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.reactions.data.UpdatedReactionsData
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.models.global.CoachmarksModel
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.MBFragment
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.util.HttpChannelAuthorizer
import timber.log.Timber

/**
 * Single-argument callback that runs one of several small actions chosen by [kind]:
 * semantics test tags, lazy list items, dialog setup and realtime handlers.
 */
class ConfigLambda(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kinds 0 to 3, 8 to 13 and 16 only cast the argument and return Unit, so their
                // sole effect is the type check.
                p1 as LinkInfo
                Unit
            }

            1 -> {
                p1 as EmojiReactionData
                Unit
            }

            2 -> {
                p1 as EmojiReactionData
                Unit
            }

            3 -> {
                p1 as BottomNavigationTab
                Unit
            }

            4 -> {
                p1 as BottomNavigationTab
                // Records the profile tab pulse coachmark as shown under this preference key; the
                // tab argument is not otherwise read.
                CoachmarksModel.markCoachmarkShown("pref_bottom_bar_profile_tab_pulse")
                Unit
            }

            5 -> {
                p1 as BottomNavigationTab
                // Search for the current space opens only when search is not already the current
                // fragment, so reselecting the tab while on search creates no second instance.
                if (FragmentNavigator.currentFragment !is SearchFragment) {
                    SearchFragment.create(Spaces.currentSpace.value.id).show()
                }
                Unit
            }

            6 -> {
                p1 as SemanticsPropertyReceiver
                // Kinds 6, 7 and 20 set fixed semantics test tags that UI tests match on; changing
                // the text changes what a test must look up.
                p1.testTag = "Mini Event Card Component"
                Unit
            }

            7 -> {
                p1 as SemanticsPropertyReceiver
                p1.testTag = "Mini Event Card Component Time"
                Unit
            }

            8 -> {
                p1 as FragmentContainerView
                Unit
            }

            9 -> {
                p1 as FragmentContainerView
                Unit
            }

            10 -> {
                p1 as FragmentContainerView
                Unit
            }

            11 -> {
                p1 as Network
                Unit
            }

            12 -> {
                p1 as Network
                Unit
            }

            13 -> {
                p1 as MBFragment
                Unit
            }

            14 -> {
                p1 as Feature
                // Yields the owning space feature's name, or an empty string when
                // toOwnableSpaceFeature returns null, so this kind always returns a String.
                p1.toOwnableSpaceFeature()?.name ?: String.empty()
            }

            // True when the member is the current user
            15 -> {
                p1 as ChatSelectableMemberModel
                p1.memberData.id == User.current().id
            }

            16 -> {
                p1 as CustomField
                Unit
            }

            17 -> {
                p1 as LazyListScope
                // Adds one item with empty content to the list scope; kinds 22 to 25 do exactly
                // the same.
                p1.item { }
                Unit
            }

            18 -> {
                // Integer division truncates toward zero, so 7 gives 3 and -7 gives -3; kind 19
                // halves its argument the same way.
                val horizontal = (p1 as Int) / 2
                horizontal
            }

            19 -> {
                val vertical = (p1 as Int) / 2
                vertical
            }

            20 -> {
                p1 as SemanticsPropertyReceiver
                p1.testTag = "Image Component"
                Unit
            }

            // Stores the token, then requests the configuration
            21 -> {
                p1 as AppTokenData
                AppConfig.setupToken(p1.tokenString)
                // The configuration result is returned to the caller unchanged, and any exception
                // from setupToken or getConfiguration propagates out of invoke.
                val config = CommandExecutor.commandService.getConfiguration(NetworkPresenter.configurationParams())
                config
            }

            22 -> {
                p1 as LazyListScope
                p1.item { }
                Unit
            }

            23 -> {
                p1 as LazyListScope
                p1.item { }
                Unit
            }

            24 -> {
                p1 as LazyListScope
                p1.item { }
                Unit
            }

            25 -> {
                p1 as LazyListScope
                p1.item { }
                Unit
            }

            26 -> {
                p1 as SmallDialogBuilder
                // Title, subtitle and both gutter action labels come from string resource ids; the
                // two action labels are upper-cased, and the second action gets an empty click
                // block.
                p1.withTitle(MNString.fromStringRes(2131887457))
                p1.withSubtitle(MNString.fromStringRes(2131887456))
                p1.withGutters(
                    ActionWithTitle(MNString.fromStringRes(2131887836).withUpperCase()),
                    ActionWithTitle(MNString.fromStringRes(2131886847).withUpperCase()) {
                    }
                )
                Unit
            }

            27 -> {
                val castedLambda = p1 as BatchCallback
                // Returns the callback's value property rather than invoking the callback.
                castedLambda.value
            }

            // Builds a Pusher client, with a channel authorizer when an authorization is given
            28 -> {
                p1 as String
                // isBlank treats an empty or whitespace-only string as absent, which yields a
                // client built with the default realtime options only.
                val pusherOptions: Pusher = if (!p1.isBlank()) {
                    // Channel authorization requests go to the pusher/auth path appended to the
                    // configured server URL, with headers derived from the given string.
                    val endPoint = Config.serverUrl + "pusher/auth"
                    val httpAuthorizer = HttpChannelAuthorizer(endPoint)

                    httpAuthorizer.setHeaders(Realtime.getHeaders(p1))
                    val authorizer = RealtimeAuthorizer(httpAuthorizer)
                    Pusher("YOUR_PUSHER_APP_KEY", Realtime.options().setChannelAuthorizer(authorizer))
                } else {
                    Pusher("YOUR_PUSHER_APP_KEY", Realtime.options())
                }

                pusherOptions
            }

            else -> {
                // Any kind outside 0 to 28, including negative values, lands here.
                p1 as UpdatedReactionsData
                when (p1.targetableType) {
                    // Only post reactions are forwarded to the feed; every other targetable type
                    // is logged at debug level and dropped.
                    TargetableType.POST -> Feed.realtimePostReactionUpdate(p1)
                    else -> Timber.d("ReactionEvent: Not supported targetableType: ${p1.targetableType}")
                }
                Unit
            }
        }
    }
}
