/*
 * Packs many unrelated zero-argument callbacks into one class. Two untyped slots, first and
 * second, are cast inside invoke according to the integer selector, and the matching branch
 * carries out its action with them. Callers build an instance either with the primary constructor
 * or with one of the two secondary constructors, which fix the selector and place their arguments
 * into the slots. The casts succeed only if each selector is paired with the slot types its branch
 * expects. A mismatch is not caught when the object is built; it throws ClassCastException only
 * when invoke runs.
 */
package app.ui.lambdas

import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import app.dispatch2.DispatchingBiConsumer
import features.course.tableofcontents.TableOfContentsShuffleEffect
import android.view.View
import androidx.compose.runtime.MutableState
import app.drawer.actions.DrawerActionLambda
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.viewpager.TabLayoutModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.features.api.Discovery
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToCreateFlexSpace
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.app.navigation.commands.NavigateToEvents
import com.syrino.android.app.navigation.commands.NavigateToFeed
import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.data.json.UserData
import com.syrino.android.data.json.chat.ChatMessageData
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.data.json.user.InviteRequestUpdateData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.aboutmegenerator.data.AboutMeQuestions
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.badges.components.models.BadgeListItemModel
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.drawer.components.quickcreate.QuickCreateItemType
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.drawer.pages.SideEffect
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signup.ExternalSignUpFragmentModel
import com.syrino.android.features.profile.models.GeneratedAboutMeState
import com.syrino.android.features.profile.models.ScrollTargetState
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.profile.screens.PersonalLinksEditFragment
import com.syrino.android.features.profile.screens.loadPhotoFromLibrary
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.reactions.screens.EmojiPickerDialog
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownComponentAdapter
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Shared zero-argument callback: [selector] picks the action that runs on [first] and [second].
 */
class SwitchLambda(
    val first: Any?,
    val second: Any?,
    val selector: Int
) : () -> Any? {

    /**
     * Fixes the selector at 18, which sends the drawer model and the collection into the
     * create-flex-space navigation branch; the Long argument is not stored anywhere.
     */
    constructor(model: NavigationDrawerViewModel, collection: FlexSpaceCollection, ignored: Long) : this(
        first = model,
        second = collection,
        selector = 18
    )

    /**
     * Fixes the selector at 26 and swaps the argument order: the photo callback goes into first
     * and the dialog into second, matching the casts in branch 26.
     */
    constructor(dialog: SmallDialogScope, onPhotoSelected: (Any) -> Unit) : this(
        first = onPhotoSelected,
        second = dialog,
        selector = 26
    )

    /**
     * Each branch casts the two slots to its own types, so a selector value must always travel
     * with matching arguments. Any selector outside 0 to 28, including a negative one, falls
     * through to the else branch, which expects a CoroutineScope and a UserState.
     */
    override fun invoke(): Any? {
        when (selector) {
            // Passes the view stored in second to the view callback stored in first.
            0 -> (first as (View) -> Unit).invoke(second as View)
            1 -> {
                val isPlaying = first as MutableState<Boolean>
                val shuffleText = second as MutableState<List<TableOfContentsItemModel>>
                // The playing flag is set to true before the effect is launched, so it already
                // reads true when invoke returns; the launched coroutine receives both states and
                // does not block the caller.
                isPlaying.value = true
                GlobalScope.launch { TableOfContentsShuffleEffect(shuffleText, isPlaying) }
            }
            2 -> {
                val model = first as YourProfileFragmentModel
                val person = second as Person
                model.onPersonClicked(person)
            }
            3 -> {
                val dropdownComponent = first as DropdownComponent<Any?>
                val model = second as DropdownModel<Any?>
                // The adapter is built from the dropdown's own root-view context and the model's
                // entries, and it is returned as the result of invoke.
                return DropdownComponentAdapter(dropdownComponent, dropdownComponent.rootView.context, model.entries)
            }
            4 -> {
                val model = first as ProfileEditFragmentModel
                val result = second as SimpleResult.Success<AboutMeQuestions>
                // The request id returned when the suggestion fragment is shown for a result is
                // stored on the model, replacing any earlier id.
                model.aboutMeQuestionsRequestId = FragmentNavigator.showFragmentForResult(AboutMeSuggestionFragment.create(result.data))
            }
            5 -> {
                val model = first as ProfileEditFragmentModel
                // Nothing changes unless userState is currently Success; any other state is left
                // as it is.
                val scrollState = second as MutableState<ScrollTargetState>
                // The loaded profile is rebuilt from the current user, keeping the scroll target that
                // was pending at this moment; the screen's handlers and edit fields carry over.
                (model.userState as? UserState.Success)?.let { state ->
                    model.userState = state.copy(user = User.current(), scrollTargetState = scrollState.value)
                }
            }
            6 -> {
                val onClickGiftCoins = first as Function1<BadgeListItemModel, Unit>
                val model = second as BadgeListItemModel
                // Forwards the badge item to the gift-coins callback, and invoke still returns
                // Unit.
                onClickGiftCoins(model)
            }
            7 -> {
                val fragment = first as FlexSpaceFragment
                val targetFeature = second as OwnableSpaceFeature
                // The tab position is found by converting each feature of the primary space
                // context to OwnableSpaceFeature and comparing it with the target; -1 means no
                // feature matched.
                val targetFeatureIndex = fragment.primarySpaceContext.features.indexOfFirst { it.toOwnableSpaceFeature() == targetFeature }
                if (targetFeatureIndex >= 0) {
                    // Choosing the tab that is already selected is treated as a reselect rather
                    // than a new selection. For example, target index 2 while tab 2 is selected
                    // calls onPageReselected(2) and leaves the selection unchanged.
                    if (targetFeatureIndex == (fragment.tabComponent.model as TabLayoutModel).selectedTabIndex) {
                        Timber.d("Feature '$targetFeature' is already selected!")
                        fragment.adapter.onPageReselected(targetFeatureIndex)
                    } else {
                        Timber.d("Setting feature '$targetFeature' as selected!")
                        (fragment.tabComponent.model as TabLayoutModel).setSelectedTab(targetFeatureIndex, true)
                    }
                } else {
                    // A negative index only logs, and no tab changes.
                    Timber.d("Couldn't switch to feature '$targetFeature', it may not be enabled!")
                }

            }
            8 -> {
                val model = (first as FlexSpaceFragment).headerComponent.model
                val liveSpace = second as LiveSpace
                model.onlineLiveSpace = liveSpace
                // The header model is marked dirty only after the new live space has been
                // assigned, so the flag covers the updated value.
                model.markDirty()
            }
            9 -> {
                val isLoading = second as MutableState<Boolean>
                val dialog = first as SmallDialogScope
                // The loading flag is cleared before the dialog is dismissed.
                isLoading.value = false
                dialog.dismiss()
            }
            10 -> {
                val isLoading = second as MutableState<Boolean>
                val model = first as GiftTransactionsPageableModel
                // The loading flag is raised before the refresh starts and lowered only inside the
                // refresh completion callback; if that callback never runs, the flag stays true.
                isLoading.value = true
                model.refresh {
                    isLoading.value = false
                }
            }
            11 -> {
                val inviteEvent = first as InviteRequestUpdateData
                val onboardingModel = second as BaseExternalOnboardingComponentFragmentModel
                // Status strings are matched exactly. Only approved and rejected reach the
                // onboarding model, and any other value, including a difference in letter case, is
                // only logged as a warning.
                when (inviteEvent.status) {
                    "approved" -> {
                        Timber.d("Invite Request Realtime Update: Approved!")
                        onboardingModel.onInviteRequestAccepted(inviteEvent)
                    }
                    "rejected" -> {
                        Timber.d("Invite Request Realtime Update: Rejected!")
                        onboardingModel.onInviteRequestRejected()
                    }
                     else -> {
                        Timber.w("Unexpected Realtime Status for Invite Request: ${inviteEvent.status}")
                    }
                }
            }
            12 -> {
                val model = first as ExternalSignUpFragmentModel
                val subscriptionHandler = second as SubscriptionHandler
                // The current input is read through the subscription handler's view context and
                // copied to inputValue before updateState is called with null.
                val inputText = model.inputField.inputText.get(subscriptionHandler.viewContext)
                model.inputValue = inputText
                model.updateState(null)
            }
            13 -> {
                val handler = first as DispatchingBiConsumer
                val userData = second as UserData
                // Hands both the new user token and the whole user data to the handler through
                // MNCallback.safeInvoke.
                MNCallback.safeInvoke(handler, userData.newUserToken, userData)
            }
            14 -> {
                val usecase = first as GetHighlightedHashtagsUseCase
                val modelSegment  = second as HashtabModel
                // Each call builds a fresh HighlightedHashtags. Its paginator page size comes from
                // AppConfig, it is scoped to the space id of the hashtab model, and the object is
                // returned to the caller.
                val hashtags = HighlightedHashtags(PagePaginator(AppConfig.getHighlightedHashtagPageSize()), usecase)
                hashtags.spaceId = modelSegment.space.id
                return hashtags
            }
            15 -> {
                val onNewPostItemClicked = first as Function1<QuickCreateItemType, Unit>
                val item = second as QuickCreateItemType
                onNewPostItemClicked(item)
            }
            16 -> {
                val conversation = first as Conversation
                val messageData = second as ChatMessageData
                // Each call opens a new emoji picker. The chosen emoji becomes a reaction on the
                // message whose id is captured here.
                EmojiPickerDialog(
                    onEmojiSelected = {
                        conversation.updateMessageReaction(messageData.id, it)
                    }
                ).show()
            }
            // When the callback in first is null, the safe call skips both the call and the cast
            // of second. Otherwise the callback receives the id of the message's author, not the
            // message itself.
            17 -> (first as Function1<Any, Unit>?)?.invoke(((second as ChatMessageData).user.id))
            18 -> {
                val model = first as NavigationDrawerViewModel
                val f = second as FlexSpaceCollection
                // The navigation command carries, as its follow-up action, a DrawerActionLambda
                // built on the same drawer model with code 23.
                model.navigate(NavigateToCreateFlexSpace(f, DrawerActionLambda(model, 23)))
                ObjectType.MEMBER_FUNNEL
            }
            19 -> {
                val model = first as NavigationDrawerViewModel
                val data = second as CustomLinkData
                // This branch does not navigate. Instead it publishes a ShowCustomLink side effect
                // holding the link's url, replacing whatever side effect the state held before.
                model.sideEffect.value = SideEffect.ShowCustomLink(data.url, DrawerActionLambda(model, 22))
                ObjectType.MEMBER_FUNNEL
            }
            20 -> {
                val model = first as NavigationDrawerViewModel
                val discovery = second as Discovery
                model.navigate(
                    NavigateToDiscovery(discovery.parentId, DrawerActionLambda(model, 25)))
                ObjectType.MEMBER_FUNNEL
            }
            21 -> {
                val model = first as SideEffect?
                val drawerViewModel = second as NavigationDrawerViewModel
                // A non-null side effect replaces the current one, and null clears it; update
                // applies the new value to the MutableStateFlow atomically.
                if (model != null) drawerViewModel.sideEffect.update { model }
                else drawerViewModel.sideEffect.update { null }
            }
            22 -> {
                val model = first as NavigationDrawerViewModel
                val event = second as Event
                // The events, feed and members-directory branches all navigate by the feature's
                // parentId and pass a DrawerActionLambda on the same model as onSuccess, each with
                // its own code.
                model.navigate(NavigateToEvents(event.parentId, onSuccess = DrawerActionLambda(model, 11)))
                ObjectType.MEMBER_FUNNEL
            }
            23 -> {
                val model = first as NavigationDrawerViewModel
                val data = second as Feed
                model.navigate(NavigateToFeed(
                    spaceId = data.parentId,
                    onSuccess = DrawerActionLambda(model, 13)))
                ObjectType.MEMBER_FUNNEL
            }
            24 -> {
                val model = first as NavigationDrawerViewModel
                val data = second as MemberList
                model.navigate(NavigateToMembersDirectory(data.parentId, onSuccess = DrawerActionLambda(model, 20)))
                ObjectType.MEMBER_FUNNEL
            }
            // Refresh completion is reported to the feed fragment first, and only then does the
            // stored MNAction run.
            25 -> {
                (first as BaseFeedFragment).onRefreshComplete()
                (second as MNAction).run()
            }
            26 -> {
                val onPhotoSelected = first as Function1<Any, Unit>
                val dialog = second as SmallDialogScope
                // When the loader reports a null file, onPhotoSelected is not called, so no
                // selection reaches the caller.
                dialog.loadPhotoFromLibrary(
                    onPhotoLoadedCallback = { file ->
                        if (file != null) onPhotoSelected(file)
                    }
                )
            }
            27 -> {
                // The loading dialog is closed before the dirty check, whichever of the two paths
                // follows.
                LoadingDialog.close()
                val fragment = first as PersonalLinksEditFragment
                val onDismissAction = second as () -> Unit
                var hasChanges = false
                // Every list item is visited. Any BaseComponent whose model is dirty counts as an
                // unsaved change, and items of other types are ignored.
                fragment.listCreator.iterateOnItems {
                    if (it is BaseComponent<*, *> && it.model.isDirty) hasChanges = true
                }
                // With unsaved changes, a neutral toast is shown and the dismiss action is
                // skipped; without them, the dismiss action runs.
                if (hasChanges) ToastUtil.showNeutral(2131886671)
                else onDismissAction.invoke()
            }
            28 -> {
                val state = first as GeneratedAboutMeState
                val coroutineScope = second as CoroutineScope
                // Only Default starts work, launching the suggestion request in the given scope,
                // while Success runs its click handler. Loading and Complete ignore the call, so
                // repeated taps while loading do nothing.
                when (state) {
                    is GeneratedAboutMeState.Default -> {
                        coroutineScope.launch { state.requestForSuggestions() }
                    }
                    is GeneratedAboutMeState.Success -> {
                        state.onClick.invoke()
                    }
                    is GeneratedAboutMeState.Loading -> { }
                    is GeneratedAboutMeState.Complete -> { }
                }
            }
            else -> {
                // The fallback branch launches updateUserState in the given scope for every
                // selector not matched above.
                val coroutineScope = first as CoroutineScope
                val user = second as UserState
                coroutineScope.launch { user.updateUserState() }
            }
        }
        // Branches that do not return early end here with Unit; only the dropdown-adapter and
        // hashtag branches return the object they built.
        return Unit
    }
}
