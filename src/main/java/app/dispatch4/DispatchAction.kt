/*
 * Packages a target, an argument and an integer selector into one serializable action, so the work
 * can be handed around as an MNAction and run later. When run, runThrows casts the target and
 * argument to the types the chosen branch expects, then updates screens, refreshes lists, launches
 * coroutines, navigates or signs out. Both values are held as Any?, so the code that builds the
 * action must pair each selector with the right value types; a wrong pair fails with a
 * ClassCastException only when the action runs. Exactly one branch runs per call, and every branch
 * returns straight away.
 */
package app.dispatch4

import android.content.Intent
import android.os.Bundle
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.lifecycleScope
import app.callbacks5.ButtonResultConsumer
import app.courses.CoursesEventCoroutine
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.features.BaseFeedImpl
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.LegacyMainFragment
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.extensions.withSpaceId
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.chat.fragments.ConversationDetailCoroutine
import com.syrino.android.features.chat.fragments.ConversationListCoroutine
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.content.composer.component.ComposerComponentModel
import com.syrino.android.features.content.shared.data.Comment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentPagerComponent
import com.syrino.android.features.events.screens.RsvpMembersList
import com.syrino.android.features.feed.screens.BaseSpaceFeedFragment
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.screens.PostCommentAdapter
import com.syrino.android.features.feed.screens.PostDetailFragment
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.indicators.data.NewCourseworkEventData
import com.syrino.android.features.indicators.presenters.network.pusher.events.CoursesPusherEventListener
import com.syrino.android.features.invite.adapters.models.Contacts
import com.syrino.android.features.invite.screens.InviteContactsFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.profile.screens.SearchLocationFragment
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.features.settings.fragments.SettingsDeleteAccountFragment
import com.syrino.android.legacy.BroadcastUtil
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackModel
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * Deferred action that runs one of several behaviours, selected by [action],
 * on the captured [target] and [argument].
 */
class DispatchAction(
    val target: Any?,
    val argument: Any?,
    val action: Int
) : MNAction, Serializable {
    /**
     * Nothing here guards against repeated calls. Each call re-runs the selected branch on the
     * same captured objects, so launches, fetches and broadcasts happen again each time.
     */
    override fun runThrows() {
        // Values 0 through 28 pick fixed branches. Any other Int, negatives included, falls to the
        // sign-out branch at the end.
        when (action) {
            0 -> {
                val screen = target as ExternalSignInFragmentModel
                // The email text is read twice with the same view context. The stored credential
                // changes only when that text passes validation, so an invalid entry keeps any
                // earlier email. The forgot-password strategy starts either way.
                if (StringUtil.isValidEmailAddress(screen.emailInput.inputText.get((argument as SubscriptionHandler).viewContext))) {
                    ExternalOnboarding.userCredentials.email = screen.emailInput.inputText.get((argument as SubscriptionHandler).viewContext)
                }
                // The keyboard is hidden before the onboarding navigator switches strategy.
                AppUtil.hideKeyboard()
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.FORGOT_PASSWORD)
                return
            }

            1 -> {
                // This is a Compose snapshot list, so clearing and refilling it notifies whatever
                // reads it. Afterwards it holds exactly the model's items, in the same order, each
                // copied with isGhost set to true. For example, three old entries and a model of
                // two items leave two ghost entries.
                val existingAvatarviews = target as SnapshotStateList<AvatarStackItem>
                existingAvatarviews.clear()
                val items = (argument as AvatarStackModel).avatarItems
                val newItems =
                    items.map { it.copy(isGhost = true) }
                existingAvatarviews.addAll(newItems)
                return
            }

            2 -> {
                val viewModel = target as ExternalSignUpFragmentModel
                // This branch only hands the argument action to the view model; it does not run
                // the action.
                viewModel.setOnAction(argument as MNAction)
                return
            }

            3 -> {
                // The nullable target action goes through safeInvoke first. Global loading dialogs
                // are then closed, and only after that is the expiry popup for the FlexSpace
                // argument shown.
                Timber.d("Space and User Refresh Complete. Showing Expired Subscription...")
                MNCallback.safeInvoke(target as MNAction?)
                AppUtil.closeGlobalLoadingDialogs()
                FragmentNavigator.showFragment(
                    ExpiredSubscriptionPopup.create(argument as FlexSpace)
                )
                return
            }

            4 -> {
                (target as MNConsumer<LiveSpace>).accept(argument as LiveSpace)
                return
            }

            5 -> {
                (target as MNConsumer<OwnableSpace>).accept(argument as OwnableSpace)
                return
            }

            6 -> {
                val lastSeen = argument as List<*>
                val feedImpl = target as BaseFeedImpl
                // The broadcast goes out after the last-seen update and carries the feed's
                // parentId as its space id, so only that space's listeners are addressed.
                feedImpl.updateRemoteLastSeen(lastSeen)
                BroadcastUtil.sendLocalBroadcast(
                    "event:data:feed_update",
                    Bundle().withSpaceId(feedImpl.parentId)
                )
                return
            }

            7 -> {
                val fragment = target as BaseConversationDetailFragment
                // The mute state is only logged. It does not change what runs next.
                if (fragment.conversation.isMuted) {
                    Timber.d("Conversation ${fragment.viewModel.conversationId} is muted...")
                } else {
                    Timber.d("Conversation ${fragment.viewModel.conversationId} is not muted...")
                }
                (argument as TitleComponent).lifecycleScope.launch {
                    com.syrino.android.features.chat.fragments.ConversationDetailCoroutine()
                }
                return
            }

            8 -> {
                val conversation = target as Conversation
                if (conversation.isMuted) {
                    Timber.d("Conversation ${conversation.id} is muted...")
                } else {
                    Timber.d("Conversation ${conversation.id} is not muted...")
                }
                (argument as ConversationListFragment).lifecycleScope.launch {
                    (argument as ConversationListFragment).ConversationListCoroutine(conversation)
                }
                return
            }

            9 -> {
                val fragment = target as ConversationMemberFragment
                // The member list takes the current search bar term, and the avatar bar is hidden
                // through toggleGone(true).
                fragment.chatStartMembers.searchTerm =
                    (argument as SearchBarModel).searchTerm
                fragment.avatarBar.model.toggleGone(true)
                return
            }

            10 -> {
                val fragment = target as LegacyBaseConversationDetailFragment
                // The whole data set is reported changed before scrolling. The scroll targets the
                // first data item, and its pixel offset is read from the shared IntRef at run
                // time, so whatever value the ref holds then is used.
                fragment.adapter.notifyDataSetChanged()
                fragment.layoutManager.scrollToPositionWithOffset(
                    fragment.adapter.firstDataItemIndex, (argument as Ref.IntRef).element
                )
                return
            }

            11 -> {
                val fragment = target as BaseSpaceFeedFragment
                // The title is re-themed from the primary space context, and the header takes its
                // colour from that context's theme. The feed is marked dirty, and the argument
                // action runs last, after all three components are marked.
                fragment.titleComponent.model
                    .setThemeContext(fragment.primarySpaceContext).markDirty()
                fragment.headerComponent.model
                    .setColorFromThemeHeader(fragment.primarySpaceContext.theme).markDirty()
                fragment.feedComponent.model.markDirty()
                (argument as MNAction).run()
                return
            }

            12 -> {
                val fragment = target as MemberFeedFragment
                // A new empty-state component is built on each run. Both it and the alignment are
                // set before refreshEmptyState, so the refresh sees both new values. The argument
                // action runs afterwards.
                fragment.feedComponent.model.emptyStateComponent =
                    fragment.onCreateEmptyFeedComponent()
                fragment.feedComponent.model.emptyStateAlignment =
                    fragment.emptySpaceAlignment
                fragment.feedComponent.refreshEmptyState()
                (argument as MNAction).run()
                return
            }

            13 -> {
                val fragment = target as PostDetailFragment
                // The post is refreshed before the optional callback. A null argument is allowed
                // here and passed to safeInvoke.
                fragment.refreshPost()
                MNCallback.safeInvoke(argument as MNAction?)
                return
            }

            14 -> {
                val fragment = target as PostDetailFragment
                fragment.handleComment(argument as Comment)
                return
            }

            15 -> {
                val pagerComponent = target as CommentPagerComponent
                // The pager is marked idle before the comment adapter redraws all its rows.
                pagerComponent.model.markIdle()
                (argument as PostCommentAdapter).notifyDataSetChanged()
                return
            }

            16 -> {
                val adapter = target as PostCommentAdapter
                val component = argument as CommentComponent
                // Comment components take their action-bar handler from the fragment that owns the
                // adapter, then are marked dirty so the handler is picked up.
                component.model.onActionBarClickHandler = adapter.fragment.touchHandler
                component.model.markDirty()
                return
            }

            17 -> {
                val model = target as ComposerComponentModel
                // A toast appears only when the draft already holds an uploaded video. Its text is
                // resolved by the fragment from a resource id. The model is marked dirty in both
                // cases.
                if (model.draftPost.hasUploadedVideoAsset) {
                    ToastUtil.showDefault((argument as PostFragment).resolveString(2131888497))
                }
                model.markDirty()
                return
            }

            18 -> {
                val searchTerm = (argument as SearchBarModel).searchTerm
                val fragment = target as SearchLocationFragment
                // Old locations are cleared before the new term is set. The full adapter refresh
                // then shows the reset loader.
                fragment.locationLoader.clear()
                fragment.locationLoader.searchTerm =
                    searchTerm
                fragment.componentAdapter.notifyDataSetChanged()
                return
            }

            19 -> {
                // This delegates to the dialog class's static runContainerAction, with the dialog
                // and the action.
                BaseContainerDialog.runContainerAction(target as BaseContainerDialog, argument as MNAction)
                return
            }

            20 -> {
                (target as MBDialog).popToFragment(
                    ((argument) as MBFragment).parentTag
                )
                return
            }

            21 -> {
                (target as MBFragment).onUpdateFragmentView(argument as Intent)
                return
            }

            22 -> {
                val eventListener = target as CoursesPusherEventListener
                // The coroutine runs in the listener's own scope and gets the coursework event
                // data.
                eventListener.scope.launch {
                    eventListener.CoursesEventCoroutine(
                        argument as NewCourseworkEventData
                    )
                }
                return
            }

            23 -> {
                val model = target as SearchBarModel
                val viewModel = argument as SearchFragmentModel
                // A term that is empty or only whitespace clears the shared results instead of
                // searching. Both paths then rebuild the badges, update state, mark the badge list
                // dirty and notify the results list. The non-blank path notifies that list one
                // extra time.
                if (model.searchTerm.isNotBlank()) {
                    Timber.d(
                        "Refreshing Search Results to reflect current search arguments: ${model.searchTerm}, ${viewModel.spaceId}"
                    )
                    SearchResults.setSearchTermAndSpaceId(model.searchTerm, viewModel.spaceId)
                    viewModel.resultsList.notifyDataSetChanged()
                } else {
                    SearchResults.clear()
                }
                viewModel.filterAndSortBadgeListModel.badges = viewModel.buildBadges()
                viewModel.updateState()
                viewModel.filterAndSortBadgeListModel.markDirty()
                viewModel.resultsList.notifyDataSetChanged()
                return
            }

            24 -> {
                val network = target as Network
                // The fetch starts only while the checklist is empty, so a loaded checklist is not
                // fetched again. Branch 25 is the same for the non-legacy MainFragment.
                if (network.welcomeChecklist.isEmpty()) {
                    network.welcomeChecklist.triggerFetch(argument as LegacyMainFragment)
                }
                return
            }

            25 -> {
                val network = target as Network
                if (network.welcomeChecklist.isEmpty()) {
                    network.welcomeChecklist.triggerFetch(argument as MainFragment)
                }
                return
            }

            26 -> {
                val fragment = target as InviteContactsFragment
                // Matching ignores case by lowercasing both sides with Locale.ROOT, and checks
                // name or phone. An empty term matches every contact, because contains("") is
                // true. For example, the term "AN" matches the name "Dana".
                val filteredList =
                    fragment.contactList.filter {
                        it.name.lowercase(Locale.ROOT).contains(
                            (argument as SearchBarModel).searchTerm.lowercase(Locale.ROOT)
                        ) || it.phone.lowercase(Locale.ROOT)
                            .contains(
                                (argument as SearchBarModel).searchTerm.lowercase(Locale.ROOT)
                            )
                    }.toList().let { ArrayList(it) }
                // The count must be read before updateSource. Read afterwards, it would already
                // show the filtered size.
                val previousCount = fragment.inviteContactsListAdapter.itemCount
                fragment.inviteContactsListAdapter
                    .updateSource(Contacts.create(filteredList))
                // The whole old range is reported removed and the filtered range inserted at
                // position 0; removal uses the count shown before the update, not the full contact
                // list size.
                fragment.inviteContactsListAdapter
                    .notifyItemRangeRemoved(0, previousCount)
                fragment.inviteContactsListAdapter
                    .notifyItemRangeInserted(0, filteredList.size)
                return
            }

            27 -> {
                // The conversation is removed by id. The optional callback runs before
                // forceUpdate, so it runs before the forced refresh of the conversations.
                Conversations.removeConversationById((target as Conversation).id)
                MNCallback.safeInvoke(argument as MNAction?)
                Conversations.forceUpdate()
                return
            }

            28 -> {
                val fragment = target as RsvpMembersList
                // The order is: update the instance, tell the consumer, refresh the list, then run
                // the optional callback. A null instanceIndex reaches the consumer as a null
                // string through the safe call.
                fragment.updateInstance(fragment.card.instanceIndex)
                MNCallback.safeInvoke(
                    fragment.consumer,
                    fragment.card.instanceIndex?.toString()
                )
                fragment.refreshList()
                MNCallback.safeInvoke(argument as MNAction?)
                return
            }

            else -> {
                // The button model is wrapped in a ButtonResultConsumer with the constant 9, and
                // the delete-account fragment is passed to App.signOut together with it.
                val button =
                    ButtonResultConsumer(argument as ButtonModel, 9)
                App.signOut((target as SettingsDeleteAccountFragment), button)
                return
            }
        }
    }

}
