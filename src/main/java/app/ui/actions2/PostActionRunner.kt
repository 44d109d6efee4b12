/*
 * Runs one deferred post or navigation action when invoked, and the constructor used decides
 * which. The reaction constructor stores a post card, a reaction label and key, a completion
 * callback and an add flag, and the caller picks mode 0 to send a reaction update or mode 1 to
 * send a reaction deletion. Both of those modes give the network presenter a success consumer and
 * a revert consumer. The main container constructor fixes mode 2, which picks the container's
 * first destination: a stored sticky destination, then a custom landing space, then the default
 * flex space collections.
 */
package app.ui.actions2

import app.actions2.ActionRunner
import app.callbacks6.ActionCallback
import app.reactions.emojipicker.CallbackRunnable
import app.ui.bindings.SpaceLaunchCallback
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.User
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.SubscriptionHandler
import timber.log.Timber

/**
 * Updates (mode 0) or deletes (mode 1) a post reaction, or runs the main container's
 * initial navigation (mode 2).
 */
class PostActionRunner : () -> Unit {
	/**
	 * Selects the branch in invoke; any value other than 0 or 1 reaches the navigation branch,
	 * which casts owner to MainContainerFragment.
	 */
	val mode: Int
	/**
	 * owner, argument and otherArgument are untyped slots whose meaning depends on mode, and
	 * invoke casts them back: card, label and key for modes 0 and 1, fragment, subscription
	 * handler and launch callback for mode 2.
	 */
	val owner: Any
	val argument: Any
	val otherArgument: Any
	val onComplete: () -> Unit
	/**
	 * In modes 0 and 1 this is the add-reaction flag passed to the revert consumer; in mode 2 it
	 * permits restoring the sticky destination.
	 */
	val flag: Boolean

	constructor(
		mode: Int,
		card: PostCard,
		reactionLabel: String,
		reactionKey: String,
		onComplete: () -> Unit,
		addReaction: Boolean
	) {
		this.mode = mode
		owner = card
		argument = reactionLabel
		otherArgument = reactionKey
		this.onComplete = onComplete
		flag = addReaction
	}

	constructor(
		fragment: MainContainerFragment,
		subscriptionHandler: SubscriptionHandler,
		autoLaunchSticky: Boolean,
		spaceLaunchCallback: SpaceLaunchCallback,
		onComplete: () -> Unit
	) {
		mode = 2
		owner = fragment
		argument = subscriptionHandler
		flag = autoLaunchSticky
		otherArgument = spaceLaunchCallback
		this.onComplete = onComplete
	}

	override fun invoke() {
		when (mode) {
			0 -> {
					val subscriptionHandler = FragmentNavigator.subscriptionHandler
					val card = owner as PostCard
					val reactionKey = otherArgument as String
					val reactionLabel = argument as String
					// Success goes to a ReactionUpdateConsumer and failure to a
					// ReactionRevertConsumer, both built with 1 here and with 0 in the deletion
					// branch.
					NetworkPresenter.updatePostReaction(
						subscriptionHandler,
						card.postId,
						reactionLabel,
						ReactionUpdateConsumer(
							reactionKey,
							reactionLabel,
							onComplete,
							card,
							1
						),
						ReactionRevertConsumer(
							1,
							card,
							reactionKey,
							reactionLabel,
							onComplete,
							flag
						)
					)
				}
			1 -> {
					val subscriptionHandler = FragmentNavigator.subscriptionHandler
					val card = owner as PostCard
					val reactionLabel = argument as String
					val reactionKey = otherArgument as String
					NetworkPresenter.deletePostReaction(
						subscriptionHandler,
						card.postId,
						reactionLabel,
						ReactionUpdateConsumer(
							reactionLabel,
							reactionKey,
							onComplete,
							card,
							0
						),
						ReactionRevertConsumer(
							0,
							card,
							reactionLabel,
							reactionKey,
							onComplete,
							flag
						)
					)
				}
			else -> {
					val fragment = owner as MainContainerFragment
					val network = Network.current()
					val stickyKey = SharedPrefsConfig.getStickyNavigationDestinationKey()
					// Restoring needs both the flag and a stored value under the sticky key, and
					// the deserialized destination is also dropped when it reports itself invalid,
					// so failing any of these falls through to the landing-space or default path.
					val shouldRestoreStickyDestination =
						flag && SharedPrefUtil.contains(stickyKey)
					var stickyDestination: StickyNavigationDestination? = null

					if (flag) {
						stickyDestination = JsonConverter.deserializeInto(
							SharedPrefUtil.getString(stickyKey),
							StickyNavigationDestination::class.java
						)
						if (stickyDestination != null && !stickyDestination.isValid()) stickyDestination =
							null
					}

					val customLandingSpaceId = User.current().customLandingSpaceId
					val useCustomSpaces =
						network.isFeatureFlagEnabled(FeatureFlag.CUSTOM_LANDING_LOCATIONS)
					val subscriptionHandler = argument as SubscriptionHandler

					if (shouldRestoreStickyDestination && stickyDestination != null) {
						Timber.d("Restoring Sticky Destination: $stickyDestination")
						@Suppress("UNCHECKED_CAST")
						val failureRunnable = ActionCallback(fragment, subscriptionHandler, 6) as (CommandError) -> Unit
						// A global feature opens directly if the network still enables it,
						// otherwise the default flex space; collection and flex space destinations
						// first ensure the flex space collections and share one failure callback.
						when (stickyDestination.type) {
							StickyNavigationDestination.Type.GLOBAL_FEATURE -> {
								val feature = stickyDestination.selectedFeature
								if (Network.current().isFeatureEnabled(feature)) {
									MainContainerFragment.navigateToFeature(fragment, feature, onNavigated = onComplete)
								} else {
									fragment.launchDefaultFlexSpace(onComplete)
								}
							}

							StickyNavigationDestination.Type.COLLECTION -> MainContainerFragment.ensureFlexSpaceCollections(
								subscriptionHandler,
								ActionRunner(
									stickyDestination,
									fragment,
									13,
									onComplete
								) as () -> Unit,
								failureRunnable
							)

							StickyNavigationDestination.Type.FLEX_SPACE -> MainContainerFragment.ensureFlexSpaceCollections(
								subscriptionHandler, CallbackRunnable(
									5,
									fragment,
									stickyDestination,
									onComplete,
									failureRunnable
								), failureRunnable
							)
						}
					} else if (useCustomSpaces && customLandingSpaceId != null) {
						// A custom landing space is used only when the network enables the custom
						// landing flag and the user has a landing space id.
						MainContainerFragment.launchSpace(
							fragment,
							customLandingSpaceId,
							onSpaceLaunched = onComplete,
							onError = SpaceLaunchCallback(onComplete, 4)
						)
					} else {
						val spaceLaunchCallback = otherArgument as SpaceLaunchCallback
						MainContainerFragment.ensureFlexSpaceCollections(
							subscriptionHandler,
							CallbackRunnable(
								4,
								network,
								fragment,
								onComplete,
								spaceLaunchCallback
							),
							spaceLaunchCallback
						)
					}
				}
		}
	}
}
