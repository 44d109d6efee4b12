/*
 * Packs a target object and an integer selector into one no-argument callable, so a single class
 * can stand in for many different deferred calls. invoke switches on the selector, casts the
 * target to the type that case expects, and returns that case's result as Any?. Most cases bind a
 * generated view-binding class to a component's existing root view. Others show a member list,
 * start a sign-in, build a navigation button, read a fragment argument, or run a Coil decoder.
 * Nothing is cached, so every call repeats its work and side effects.
 */
package app.image.internal

import actions.IndexedActionHandler
import coil.compose.AsyncImagePainter
import coil.decode.BitmapFactoryDecoder
import coil.decode.GifDecoder
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.databinding.ComponentAmbassadorSummaryBinding
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.databinding.ComponentClipboardFieldBinding
import com.syrino.android.databinding.ComponentRewardStatusBinding
import com.syrino.android.databinding.ComponentSearchInitialStateHeaderBinding
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.databinding.ComponentSearchResultFlexSpaceBinding
import com.syrino.android.databinding.ComponentSearchResultMemberBinding
import com.syrino.android.databinding.ComponentSearchResultPollBinding
import com.syrino.android.databinding.ComponentSearchResultSimplePostBinding
import com.syrino.android.databinding.ComponentStartNewChatBinding
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.databinding.CompositeContainerBinding
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultFlexSpaceComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import signin.SignInCallback
import kotlinx.coroutines.runBlocking

// Runs one of several deferred actions on [target], selected by [type].
class LegacyConversationRunnable(
    val target: Any?,
    val type: Int
): Function0<Any?> {
    /**
     * Each call recomputes its result. The selector must match the target's runtime type, or the
     * cast in that case throws. A null target also fails, because every case casts to a non-null
     * type.
     */
    override fun invoke(): Any? {
        // Each branch's last expression is the return value. Side-effect cases end in Unit, and
        // callers cast the result themselves. Any selector not listed, including negative values,
        // falls to the GIF decoder case. Cases 28 and the catch-all wrap the suspending decode in
        // runBlocking, which blocks the calling thread until decoding finishes.
        return when(type) {
            0 -> {
                // Example: type 0 with a ChatLinkComponent returns a ComponentChatLinkBinding over
                // that component's current rootView. bind does not inflate anything; it only looks
                // up child views by id. It throws if the root view lacks a view the binding
                // requires.
                ComponentChatLinkBinding.bind((target as ChatLinkComponent).rootView)
            }
            1 -> {
                ComponentChatTextBinding.bind((target as ChatTextComponent).rootView)
            }
            2 -> {
                ComponentChatThumbnailBinding.bind((target as ChatThumbnailComponent).rootView)
            }
            3 -> {
                ComponentStartNewChatBinding.bind((target as StartNewChatComponent).rootView)
            }
            4 -> {
                ComponentSearchInitialStateHeaderBinding.bind((target as SearchInitialStateHeaderComponent).rootView)
            }
            5 -> {
                ComponentSearchResultAppLinkBinding.bind((target as SearchResultAppLinkComponent).rootView)
            }
            6 -> {
                ComponentSearchResultArticleBinding.bind((target as SearchResultArticleComponent).rootView)
            }
            7 -> {
                ComponentSearchResultCommentBinding.bind((target as SearchResultCommentComponent).rootView)
            }
            8 -> {
                ComponentSearchResultEventBinding.bind((target as SearchResultEventComponent).rootView)
            }
            9 -> {
                // The event-page component is bound with the article binding, so its root view
                // must contain the ids that binding requires.
                ComponentSearchResultArticleBinding.bind((target as SearchResultEventPageComponent).rootView)
            }
            10 -> {
                ComponentSearchResultFlexSpaceBinding.bind((target as SearchResultFlexSpaceComponent).rootView)
            }
            11 -> {
                ComponentSearchResultMemberBinding.bind((target as SearchResultMemberComponent).rootView)
            }
            12 -> {
                ComponentSearchResultPollBinding.bind((target as SearchResultPollComponent).rootView)
            }
            13 -> {
                // A segment result's root view is bound with the Compose view layout binding
                // rather than a search-result-specific binding.
                ComposeViewLayoutBinding.bind((target as SearchResultSegmentComponent).rootView)
            }
            14 -> {
                // The current network is read before the target is cast. It is therefore fetched
                // even when the cast below throws.
                val flexSpace = Network.current()
                val segment = target as Segment
                // The member list is shown first, whatever the segment's response type is.
                SpaceMembersFragment.create(flexSpace, segment, true).show()
                val responseType = segment.responseType
                // The analytics event is logged only when a response type exists and reports a
                // custom-field segment. A null response type skips logging.
                if (responseType != null && responseType.isCustomFieldSegment()) {
                    // The segment id is converted to a string for objectId, so numeric ids are
                    // logged as text.
                    val analyticsEventModel = ClickAnalyticsEventModel(
                        ClickEvent.CUSTOM_FIELD_SEGMENT_FROM_SEARCH,
                        objectType = ObjectType.SPACE,
                        objectId = segment.id.toString()
                    )
                    analyticsEventModel.logEvent()
                }
                Unit
            }
            15 -> {
                ComponentSearchResultSimplePostBinding.bind((target as SearchResultSimplePostComponent).rootView)
            }
            16 -> {
                // The space-page component also uses the article binding, like case 9.
                ComponentSearchResultArticleBinding.bind((target as SearchResultSpacePageComponent).rootView)
            }
            17 -> {
                // Each call wraps the given toolbar state in a fresh CollapsingToolbarLayoutState.
                // Two calls give two separate instances over the same state.
                CollapsingToolbarLayoutState(target as CollapsingToolbarState)
            }
            18 -> {
                val conversationListFragment = target as ConversationListFragment
                // The search term is read from the fragment's search bar model at call time. The
                // cast throws if that model is not a SearchBarModel.
                ConversationListFragment.showMemberList(conversationListFragment, (conversationListFragment.searchBarComponent.model as SearchBarModel).searchTerm)
                Unit
            }
            19 -> {
                (target as LegacyBaseConversationDetailFragment).handleCallback()
                Unit
            }
            // The result is cast to NonOwnableSpace. Whatever getArgumentSafe returns for
            // "secondary_space" must therefore be of that type, or the call throws.
            20 -> {
                (target as ContextualFeedFragment).getArgumentSafe("secondary_space", NonOwnableSpace.EMPTY) as NonOwnableSpace
            }
            21 -> {
                // The support action and title are derived from the member feed fragment. The same
                // fragment is later passed to title.get to resolve the label.
                val userChatButton = IntercomUtil.getSupportActionAndTitle(target as MemberFeedFragment)
                // The click handler pairs the support action with an index of 1 in
                // IndexedActionHandler.
                val navigationButtonComponent = NavigationButtonComponent.forProfile(userChatButton.title.get(target), onClick = IndexedActionHandler(1,userChatButton))
                (navigationButtonComponent.model as NavigationButtonModel).indicatorCount = IntercomUtil.unreadConversationCount.value
                // The indicator count is copied once from unreadConversationCount.value. Later
                // changes to the unread count do not update this button, and the configured
                // component is returned.
                navigationButtonComponent
            }
            22 -> {
                // The star projection lets any BaseCompositeComponent be bound with the shared
                // composite container binding, whatever its type arguments.
                CompositeContainerBinding.bind((target as BaseCompositeComponent<*, *>).rootView)
            }
            // Returns the painter's request without starting or changing any load.
            23 -> {
                (target as AsyncImagePainter).request
            }
            24 -> {
                ComponentAmbassadorSummaryBinding.bind((target as AmbassadorSummaryComponent).rootView)
            }
            25 -> {
                ComponentClipboardFieldBinding.bind((target as ClipboardFieldComponent).rootView)
            }
            26 -> {
                ComponentRewardStatusBinding.bind((target as RewardStatusComponent).rootView)
            }
            27 -> {
                // Steps run in order: disable the action, unregister the installation channel,
                // then start sign-in.
                val externalAlertPasswordSentFragmentModel = target as ExternalAlertPasswordSentFragmentModel
                // The action flag is cleared before sign-in starts, and nothing in this branch
                // sets it back.
                externalAlertPasswordSentFragmentModel.isActionEnabled = false
                AppConfig.unregisterInstallationChannel()
                // Sign-in uses the model's handler and the stored external-onboarding credentials.
                // The SignInCallback wraps the same model with an argument of 1.
                AppSession.intermediateSignIn(externalAlertPasswordSentFragmentModel.handler, ExternalOnboarding.getUserCredentials(), SignInCallback(externalAlertPasswordSentFragmentModel, 1))
                // Returns Unit once sign-in has been started. This branch does not wait for or
                // inspect the sign-in result.
                Unit
            }
            // The library-only decoder cases run Coil's own public decode on the captured decoder.
            28 -> runBlocking { (target as BitmapFactoryDecoder).decode() }
            else -> runBlocking { (target as GifDecoder).decode() }
        }
    }
}
