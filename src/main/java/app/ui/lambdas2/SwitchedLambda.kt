/*
 * Routes one (Any?) -> Any? callback to one of twenty-nine numbered behaviours plus a fallback,
 * chosen by an integer selector fixed at construction. It lets two captured values and the call
 * argument stand in for many small lambdas across list building, views, dialogs, session and login
 * code. On each call the selected branch casts first, second and the invoked value to the types it
 * expects and does its work. The creator must therefore pair each selector with matching argument
 * types, or a ClassCastException follows at call time. Most branches act by side effect and return
 * Unit, while selectors 17 and 18 return a new Indicators copy.
 */
package app.ui.lambdas2

import java.time.ZonedDateTime
import android.view.View
import android.widget.FrameLayout
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.unit.IntOffset
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.callbacks2.BatchedListAction
import app.comments.ReactionUpdater
import app.compose.lambdas2.ActivationJoiner
import app.lambdas.DispatchingLambda
import app.search.drilldown.DrilldownItemContent
import app.session.ProceedAction
import app.ui.lambdas.SwitchLambda
import com.facebook.login.LoginResult
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.PostData
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.toggleShowGone
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.BaseConversationDetailFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderComponent
import com.syrino.android.features.feed.components.spaceheader.SpaceHeaderModel
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.gamification.data.GiftDefinitionData
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.features.gamification.screens.GiftTransactionItemContent
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.indicators.data.IndicatorData
import com.syrino.android.features.onboarding.external.data.ExternalUserCredentials
import com.syrino.android.features.profile.components.StreakCalendarModel
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.screens.OnDismissAction
import com.syrino.android.features.profile.screens.ProfileEditFragment
import com.syrino.android.features.reactions.data.Emoji
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.semantics.semanticBackgroundColor
import com.syrino.android.ui.components.semantics.semanticTextColor
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.utils.KeyboardHandler
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.DualStackedAvatarView
import com.syrino.android.ui.views.IndicatorView
import timber.log.Timber

// One callback class shared by many call sites; the selector picks which body runs.
class SwitchedLambda(
	private val first: Any?,
	private val second: Any?,
	private val selector: Int,
) : (Any?) -> Any? {
	/**
	 * Takes the list as the second parameter but stores it as first, with the value as second, so
	 * branches that read first as a List (0, 5, 17) can be built with this argument order.
	 */
	constructor(value: Any?, list: List<*>, i: Int): this(list, value, i)
	
	/**
	 * The casts are unchecked because first, second and the argument all arrive as Any?. A value
	 * of the wrong type for the chosen branch fails with ClassCastException rather than being
	 * skipped.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun invoke(value: Any?): Any? = when (selector) {
		0 -> {
			val scope = value as LazyListScope
			val days = first as List<ZonedDateTime>
			// Emits one lazy item per day in first. Keys come from BatchedListAction over the same
			// list, and each row renders through StreakDayItem with the calendar model in second.
			// For three days the count is 3, and indexes 0 to 2 reach both the key and content
			// functions.
			scope.items(
				count = days.size,
				key = BatchedListAction(days, 1) as (Int) -> Any,
				itemContent = composableLambdaInstance(-632812321, true, StreakDayItem(days, second as StreakCalendarModel))
					as (@Composable LazyItemScope.(Int) -> Unit)
			)
			// Side-effect branches yield Unit explicitly so the when-expression always has a
			// value.
			Unit
		}
		1 -> {
			// Root insets are null when the view has none, which leaves keyboardVisible null and
			// skips the update.
			val insets = ViewCompat.getRootWindowInsets(first as View)
			val keyboardVisible = insets?.isVisible(WindowInsetsCompat.Type.ime())
			// Comparing with the shared KeyboardHandler flag makes the consumer fire only on a
			// change, so repeated calls while the keyboard stays shown notify once. The flag is
			// written before the consumer runs.
			if (keyboardVisible != null && keyboardVisible != KeyboardHandler.keyboardVisible) {
				KeyboardHandler.keyboardVisible = keyboardVisible
				(second as MNConsumer<Boolean>).accept(keyboardVisible)
			}
			Unit
		}
		2 -> {
			val view = value as DualStackedAvatarView
			val component = first as SpaceHeaderComponent
			val avatarOverride = second as String
			// For the left avatar, an empty override on a Network space blanks it. Otherwise it
			// shows the current network's dark avatar when the dark-mode brand flag is on, falling
			// back to the light avatar whenever takeIf yields null.
			if ((component.model as SpaceHeaderModel).isLeftAvatarVisible) {
				val avatarUrl = if (avatarOverride.isEmpty() && (component.model as SpaceHeaderModel).space is Network)
					String.empty()
				else {
					Network.current().darkAvatarUrl
						.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) }
						?: Network.current().lightAvatarUrl
				}
				
				view.setLeftImageUrl(avatarUrl)
				view.setLeftImageShape(SingleAvatarShape.SQUARE)
			}
			else {
				// Clearing with an empty URL leaves no left image when the model hides it.
				view.setLeftImageUrl(String.empty())
			}
			
			// The right avatar uses the model space's own images only when the override is empty;
			// a non-empty override blanks it. The dark/light choice follows the same flag rule as
			// the left side.
			val modelAvatarUrl =
				if (avatarOverride.isEmpty())
					(component.model as SpaceHeaderModel).space.darkAvatarUrl
						.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS) }
						?: (component.model as SpaceHeaderModel).space.lightAvatarUrl
				else String.empty()
			
			view.setRightImageUrl(modelAvatarUrl)
			view.setRightImageShape(SingleAvatarShape.SQUARE)
			Unit
		}
		3 -> {
			val scope = value as LazyListScope
			// Adds one lazy item per selected entry, each wrapping the three-parameter content
			// function from second together with that entry. No selected items adds nothing.
			for (item in (first as DrilldownSelectionModel).selectedItems) {
				val content = second as Function3<*, *, *, *>
				scope.item(content = DrilldownItemContent(content, item, 1))
			}
			Unit
		}
		4 -> {
			val debouncer = first as MNDebouncer
			// Runs the wrapped action only while the debouncer is idle. Because debouncing is set
			// before the call, a second trigger arriving during the action is dropped.
			// startCooldown runs after the action returns.
			if (!debouncer.debouncing) {
				debouncer.debouncing = true
				(second as (Any?) -> Any?).invoke(value)
				debouncer.startCooldown()
			}
			Unit
		}
		5 -> {
			val selectedEmoji = value as String
			val component = second as CommentComponent
			val comment = component.model.comment
			val reactionList = first as List<*>
			// Applies the chosen emoji to the comment's reactions against the list in first,
			// passing a ReactionUpdater built from the same component and list. refreshReactions
			// then redraws from the model's reactions.
			comment.updateReactions(selectedEmoji, reactionList, ReactionUpdater(component, reactionList, 1))
			component.refreshReactions(component.model.reactions, reactionList)
			Unit
		}
		6 -> {
			// On a command error, clears the Boolean state in second, closes the dialog and then
			// shows the error.
			val error = value as CommandError
			(second as MutableState<Boolean>).value = false
			(first as SmallDialogScope).dismiss()
			DialogUtil.showError(error)
			Unit
		}
		7 -> {
			val scope = value as LazyListScope
			val model = first as GiftTransactionsPageableModel
			// The fallback content in second is emitted only for an empty source, and the
			// transaction rows follow in every case. An empty source with no items therefore shows
			// only the fallback.
			if (model.isSourceEmpty) {
				(second as (LazyListScope) -> Any?).invoke(scope)
			}
			scope.items(model.items, key = DispatchingLambda(27)) { transaction ->
				GiftTransactionItemContent(transaction)
			}
			Unit
		}
		8 -> {
			(first as (GiftDefinitionData?) -> Any?).invoke(second as GiftDefinitionData?)
			Unit
		}
		9 -> {
			val emoji = value as Emoji
			(first as (String) -> Any?).invoke(emoji.char)
			(second as MutableState<Pair<Boolean, IntOffset>>).value = false to IntOffset.Zero
			Unit
		}
		10 -> {
			val result = value as PageLoadResult
			val onComplete = first as MNAction
			// NoOp and Success both run the completion action. Only Error routes its error to the
			// consumer in second, and the completion action does not run in that case.
			when (result) {
				PageLoadResult.NoOp -> onComplete.run()
				is PageLoadResult.Error -> (second as MNConsumer<CommandError>).accept(result.error)
				is PageLoadResult.Success -> onComplete.run()
			}
			Unit
		}
		11 -> {
			// Selectors 11 to 14 share one shape: true runs the continuation in first, false
			// reports a cancelled AppSessionResult through second. They differ only in the
			// continuation type and whether second is a consumer or a plain function.
			if (value as Boolean) {
				(first as SwitchLambda).invoke()
			} else {
				(second as MNConsumer<AppSessionResult>).accept(AppSessionResult.cancelled())
			}
			Unit
		}
		12 -> {
			if (value as Boolean) {
				(first as ProceedAction).invoke()
			} else {
				(second as MNConsumer<AppSessionResult>).accept(AppSessionResult.cancelled())
			}
			Unit
		}
		13 -> {
			if (value as Boolean) {
				(first as ActivationJoiner).invoke()
			} else {
				(second as (AppSessionResult) -> Any?).invoke(AppSessionResult.cancelled())
			}
			Unit
		}
		14 -> {
			if (value as Boolean) {
				(first as ProceedAction).invoke()
			} else {
				(second as MNConsumer<AppSessionResult>).accept(AppSessionResult.cancelled())
			}
			Unit
		}
		15 -> {
			val result = value as LoginResult
			// Clears the stored email, password and external credentials before storing the login
			// access token. The follow-up action in second may be null and goes through
			// MNCallback.safeInvoke.
			Timber.d("Facebook Authorization Successful")
			with(first as ExternalUserCredentials) {
				clearEmail()
				clearPassword()
				clearExternalCredentials()
				setFacebookCredential(result.accessToken.token)
			}
			MNCallback.safeInvoke(second as MNAction?)
			Unit
		}
		16 -> {
			val receiver = value as SemanticsPropertyReceiver
			// Tags the node for tests and exposes the background and text colour strings from
			// first and second as semantics.
			receiver.testTag = "Button Component"
			receiver.semanticBackgroundColor = first as String
			receiver.semanticTextColor = second as String
			Unit
		}
		17 -> {
			val indicators = value as Indicators
			val data = second as IndicatorData
			// Returns the copy rather than Unit. Last-seen ids, the event and coursework flags and
			// the unread count come from the data in second, while topFeedIds comes from first.
			indicators.copy(
				lastSeenFeedIds = data.lastSeenFeedIds,
				topFeedIds = first as List<String>,
				hasNewEvents = data.hasNewEvents,
				hasNewCoursework = data.hasNewCoursework,
				unreadMessageCount = data.unreadMessageCount,
			)
		}
		18 -> {
			val indicators = value as Indicators
			// A null first or second keeps the existing lastSeenFeedIds or topFeedIds, so either
			// list can be updated alone. Every other field carries over unchanged.
			indicators.copy(
				lastSeenFeedIds = (first as List<String>?) ?: indicators.lastSeenFeedIds,
				topFeedIds = (second as List<String>?) ?: indicators.topFeedIds
			)
		}
		19 -> {
			val view = value as BadgeView
			// Selectors 19 to 23 set the badge title to the space tag's name, resolved against the
			// search component's view context. They differ only in the source type (PostData or
			// Event) and the component class.
			view.setTitle((first as PostData).spaceTag.name.get((second as SearchResultArticleComponent).viewContext))
			Unit
		}
		20 -> {
			val view = value as BadgeView
			view.setTitle((first as Event).spaceTag.name.get((second as SearchResultEventComponent).viewContext))
			Unit
		}
		21 -> {
			val view = value as BadgeView
			view.setTitle((first as PostData).spaceTag.name.get((second as SearchResultPollComponent).viewContext))
			Unit
		}
		22 -> {
			val view = value as BadgeView
			view.setTitle((first as PostData).spaceTag.name.get((second as SearchResultSimplePostComponent).viewContext))
			Unit
		}
		23 -> {
			val view = value as BadgeView
			view.setTitle((first as PostData).spaceTag.name.get((second as SearchResultSpacePageComponent).viewContext))
			Unit
		}
		24 -> {
			val emoji = value as String
			(first as BaseConversationDetailFragment).viewModel.conversation.updateMessageReaction(
				(second as Conversation).messageData.id,
				emoji
			)
			Unit
		}
		25 -> {
			val error = value as CommandError
			// Shows the error, ends the feed's refresh and then runs the follow-up action, in that
			// order.
			DialogUtil.showError(error)
			(first as BaseFeedFragment).onRefreshComplete()
			(second as MNAction).run()
			Unit
		}
		26 -> {
			// True saves through the view model, handing over an OnDismissAction that wraps the
			// nullable action. False discards the current user's pending edits and invokes the
			// action directly, tolerating null.
			val action = second as MNAction?
			if (value as Boolean) {
				val fragment = first as ProfileEditFragment
				fragment.viewModel.onSaveProfile(fragment, OnDismissAction(action, 3))
			} else {
				User.current().clearChanges()
				MNCallback.safeInvoke(action)
			}
			Unit
		}
		27 -> {
			val receiver = value as SemanticsPropertyReceiver
			// The tag is set only when both the person and supplemental states are Success. Any
			// other combination leaves the receiver untagged.
			if (first is PersonState.Success && second is SupplementalDataState.Success) {
				receiver.testTag = "Profile Screen"
			}
			Unit
		}
		28 -> {
			val constraintSet = value as ConstraintSet
			val avatarView = second as AvatarView
			val indicatorView = first as IndicatorView
			// Visibility follows showActivityIndicator within the constraint set. Then the style,
			// count and size are chosen by whether the indicator is zero: the zero case forces
			// count 0, and the other case uses activityIndicatorCount.
			indicatorView.toggleShowGone(avatarView.model.showActivityIndicator, constraintSet)
			
			if (avatarView.model.isActivityIndicatorZero) {
				indicatorView.setCount(0)
				indicatorView.setStyle(0)
				indicatorView.setSize(3)
			}
			else {
				indicatorView.setStyle(1)
				indicatorView.setCount(avatarView.model.activityIndicatorCount)
				indicatorView.setSize(0)
			}
			Unit
		}
		else -> {
			// Fallback for every selector outside 0 to 28, including negatives. It sets the
			// badge's background colour and paints the frame layout with the same colour resolved
			// against that layout.
			val layout = value as FrameLayout
			val badgeView = first as BadgeView
			val color = second as MNColor
			badgeView.backgroundColor = color
			ColorPainter.paintBackgroundInt(layout, color.get(layout))
			Unit
		}
	}
}
