/*
 * Executes flex-space navigation commands against the main container fragment, turning each one
 * into a call on that fragment's navigation methods. The single entry point first filters out
 * commands the main tab should not take. For feed, discovery, events, members and space commands,
 * it compares the target space id with the current network to choose between opening a feature in
 * place and launching the space. The handler forwards each command's success and error callbacks
 * to the method that does the work, and calls them itself only in the global-feed branch.
 */
package com.syrino.android.app.navigation.bottom.containers

import app.imagedecode.LazyBindingSupplier
import app.navigation2.PopNavigationConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.app.navigation.commands.NavigateToCreateCollection
import com.syrino.android.app.navigation.commands.NavigateToCreateFlexSpace
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceTiny
import com.syrino.android.app.navigation.commands.NavigateToManageCustomLinks
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.navigation.commands.NavigateToTableOfContents
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.ui.screens.PlaceholderFragment
import settings.callbacks.CallbackDispatcher
import timber.log.Timber

/**
 * The handler has no state of its own; every navigation it performs goes through the fragment it
 * is given.
 */
internal class MainContainerCommandHandler(
    private val fragment: MainContainerFragment
) {
    /**
     * The body runs with the fragment as receiver, so unqualified calls such as navigateToFeature,
     * showFragment and globalFeed resolve to fragment members, and this means the fragment.
     */
    fun handle(command: FlexSpaceNavigationCommand) = fragment.run {
        // A rejected command returns here without calling its onSuccess or onError, so the caller
        // gets no callback at all.
        if (!command.shouldBeHandledByMainTab()) return@run
        // A replacing space navigation takes the current screen off the stack first.
        if (command is NavigateToSpace && command.replaceCurrent) FragmentNavigator.getCurrentFragmentNonDialog()?.popThis()
        // Commands aimed at the current network open the feature in place; other spaces are launched
        when (command) {
            is NavigateToFeed -> when {
                // Network.current() is read each time a command is handled, so the choice follows
                // whichever network is current at that moment. For example, a feed command for the
                // current network's id opens the feed in place, while any other id goes to
                // launchSpace.
                command.spaceId == Network.current().id -> {
                    // The in-place path passes only onSuccess, so command.onError is never called
                    // on this path; only launchSpace receives it.
                    navigateToFeature(
                        feature = OwnableSpaceFeature.FEED,
                        contentType = command.contentType,
                        onSuccess = command.onSuccess,
                    )
                }
                else -> fragment.launchSpace(
                    spaceId = command.spaceId,
                    feature = OwnableSpaceFeature.FEED,
                    contentType = command.contentType,
                    onSuccess = command.onSuccess,
                    onError = command.onError,
                )
            }
            is NavigateToChat -> fragment.launchConversation(
                conversation = command.conversation,
                inputFocused = command.inputFocused,
                onSuccess = command.onSuccess,
                onError = command.onError,
            )
            is NavigateToDiscovery -> when {
                // Discovery takes no extra options, so both paths pass only the feature and the
                // callbacks.
                command.spaceId == Network.current().id -> {
                    // As with the feed, a failure here does not reach command.onError.
                    navigateToFeature(
                        feature = OwnableSpaceFeature.DISCOVERY,
                        onSuccess = command.onSuccess,
                    )
                }
                else -> fragment.launchSpace(
                    spaceId = command.spaceId,
                    feature = OwnableSpaceFeature.DISCOVERY,
                    onSuccess = command.onSuccess,
                    onError = command.onError,
                )
            }
            is NavigateToEvents -> when {
                // The command's listType is passed unchanged to both paths, so the same events
                // list opens whether the space is current or launched.
                command.spaceId == Network.current().id -> {
                    // Only onSuccess is given; the error callback is kept for the launch path.
                    navigateToFeature(
                        feature = OwnableSpaceFeature.EVENTS,
                        listType = command.listType,
                        onSuccess = command.onSuccess,
                    )
                }
                else -> fragment.launchSpace(
                    spaceId = command.spaceId,
                    feature = OwnableSpaceFeature.EVENTS,
                    listType = command.listType,
                    onSuccess = command.onSuccess,
                    onError = command.onError,
                )
            }
            is NavigateToMembersDirectory -> when {
                // The command's listType is passed as memberListType on both paths.
                command.spaceId == Network.current().id -> {
                    // The in-place members list gets no error callback, matching the other
                    // in-place branches.
                    navigateToFeature(
                        feature = OwnableSpaceFeature.MEMBER_LIST,
                        memberListType = command.listType,
                        onSuccess = command.onSuccess,
                    )
                }
                else -> fragment.launchSpace(
                    spaceId = command.spaceId,
                    feature = OwnableSpaceFeature.MEMBER_LIST,
                    memberListType = command.listType,
                    onSuccess = command.onSuccess,
                    onError = command.onError,
                )
            }
            is NavigateToSpace -> when {
                // Comment ids, referral token and invite token are passed only when launching a
                // different space; opening the current network in place ignores them. Success and
                // error close the command's spinner first (LazyBindingSupplier 25, CallbackDispatcher 21).
                command.spaceId == Network.current().id -> {
                    // The selected feature comes from the command rather than a fixed feature. The
                    // success callback is a lambda, so the LazyBindingSupplier is created only
                    // when success is reported.
                    navigateToFeature(
                        feature = command.selectedFeature,
                        onSuccess = { LazyBindingSupplier(command, 25).invoke() },
                    )
                }
                else -> fragment.launchSpace(
                    spaceId = command.spaceId,
                    feature = command.selectedFeature,
                    spacePageCommentId = command.spacePageCommentId,
                    eventPageCommentId = command.eventPageCommentId,
                    referralToken = command.referralToken,
                    inviteToken = command.inviteToken,
                    onSuccess = { LazyBindingSupplier(command, 25).invoke() },
                    onError = CallbackDispatcher(command, 21),
                )
            }
            is NavigateToFlexSpaceTiny -> fragment.navigateToFlexSpaceTiny(
                space = command.space,
                onSuccess = command.onSuccess,
                onError = command.onError,
            )
            is NavigateToTableOfContents -> fragment.launchSpace(
                spaceId = command.spaceId,
                feature = OwnableSpaceFeature.COURSE_CONTENT,
                referralToken = command.referralToken,
                inviteToken = command.inviteToken,
                onSuccess = command.onSuccess,
                onError = command.onError,
            )
            is NavigateToFlexSpaceCollection -> fragment.showFlexSpaceCollection(
                collectionId = command.collectionId,
                onComplete = command.onSuccess,
            )
            is NavigateToSpaceManagementSettings -> {
                // This branch opens no screen itself. It only resolves the space through
                // FlexSpace.getOrFetch, with the fragment as lifecycle owner, and hands the
                // command's own callbacks straight to that call.
                FlexSpace.getOrFetch(
                    lifecycleOwner = fragment,
                    id = command.spaceId,
                    onSuccess = command.onSuccess,
                    onError = command.onError
                )
            }
            is NavigateToCreateFlexSpace -> Unit
            is NavigateToCreateCollection -> Unit
            is NavigateToManageCustomLinks -> Unit
            is NavigateToProfile -> Unit
            is PopToNetworkRoot -> {
                // Passing initial = true shows the placeholder as the root screen of the
                // container; once shown, PopNavigationConsumer (kind 1) opens the network root in
                // its place and then reports success.
                showFragment(
                    fragment = PlaceholderFragment.createWithSpinner(PopNavigationConsumer(this, command, 1)),
                    initial = true,
                    forward = true,
                    animation = FragmentAnimation.SLIDE_LEFT,
                )
            }
            is PopToGlobalFeed -> when {
                // The checks run in order: an enabled feed wins, then the fallback flag, then the
                // error. A command with fallback set still goes to the feed whenever the feed is
                // enabled.
                Network.current().getFeedFeature().isEnabled -> {
                    // Unlike the placeholder paths, this call does not pass initial = true, so the
                    // global feed is shown as an ordinary forward navigation.
                    showFragment(
                        fragment = globalFeed,
                        forward = true,
                        animation = FragmentAnimation.SLIDE_LEFT,
                    )
                    // Success is reported right after showFragment returns, not from a completion
                    // callback, so it does not wait for the transition to finish.
                    command.onSuccess.invoke()
                }
                // The fallback reuses the placeholder approach of PopToNetworkRoot, but passes 0
                // to PopNavigationConsumer instead of 1.
                command.fallbackToNetworkRoot -> {
                    // This is a debug log only; the user sees the spinner placeholder that
                    // follows.
                    Timber.d("Can't pop back to Feed, feature is disabled, but we're falling back to the Network Root!")
                    // Here success is not reported by this handler; it is left to the
                    // PopNavigationConsumer built for the placeholder.
                    showFragment(
                        fragment = PlaceholderFragment.createWithSpinner(PopNavigationConsumer(this, command, 0)),
                        initial = true,
                        forward = true,
                        animation = FragmentAnimation.SLIDE_LEFT,
                    )
                }
                else -> {
                    // The command ends here with no navigation, because the feed is off and no
                    // fallback was asked for.
                    Timber.d("Can't pop back to Feed, feature is disabled!")
                    // The caller always gets the same generic CommandError, which does not tell a
                    // disabled feed apart from other failures.
                    command.onError.accept(
                        CommandError.genericError()
                    )
                }
            }
        }
    }
}
