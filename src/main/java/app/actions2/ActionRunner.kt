/*
 * Runs one of seventeen numbered actions (0 to 16), or a fallback for any other index, chosen by
 * the integer passed at construction, on three captured untyped values. Each branch casts primary,
 * secondary and tertiary to the types it expects, so the creator must pair each index with
 * matching arguments; a wrong pairing fails with ClassCastException only when invoke runs. The
 * runner keeps no state of its own: every effect lands on the passed objects, such as a
 * ParallelExecutor's counters, Compose MutableState flags, drawer and settings models, or the
 * current User. Whatever branch runs, invoke returns Unit.
 */
package app.actions2

import app.callbacks2.DispatchingConsumer
import app.callbacks3.ViewBinderLambda
import app.compose.lambdas2.ErrorHandlerLambda
import app.compose.lambdas2.ResultHandlerLambda
import app.compose.lambdas2.ChatLaunchLambda
import app.dispatch3.CallbackConsumer
import app.drawer.actions.DrawerActionLambda
import app.ui.lambdas.SwitchLambda
import app.ui.lambdas2.SwitchedLambda
import app.callbacks5.ButtonResultConsumer
import onboarding.external.callbacks.DismissCallback
import settings.callbacks.ButtonActionCallback
import mfa.ResetMfaLambda
import ui.compose.previews.AvatarComponentHolder
import util.CollectionUtils
import android.content.Intent
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.data.StickyNavigationDestination
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.constants.TargetableType
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.detail.comments.components.CommentModel
import com.syrino.android.features.drawer.components.collections.FlexSpaceItemState
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.features.flexspaces.data.FlexSpaceTinyData
import com.syrino.android.features.gamification.screens.GiftTransactionDialog
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.components.GlobalLiveGalleryModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.profile.ExternalAccountManagementFragmentModel
import com.syrino.android.features.profile.models.FollowButtonState
import com.syrino.android.features.profile.screens.ClearGuessedLocationLambda
import com.syrino.android.features.profile.screens.PersonUpdateLambda
import com.syrino.android.features.profile.screens.ProfileActionConsumer
import com.syrino.android.features.reactions.data.EmojiReactionData
import com.syrino.android.features.settings.viewmodels.MFASettingsFragmentModel
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.drilldownselection.DrilldownRendererData
import com.syrino.android.ui.components.drilldownselection.DrilldownSelectionModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.RequestAccessErrorCallback
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

// Runs one of several bundled callbacks, selected by [index], on the captured arguments.
class ActionRunner(val primary: Any?, val secondary: Any?, val index: Int, val tertiary: Any?) :
    Function0<Any> {
    /**
     * Casts to generic types such as MutableState<Boolean> or Function0<Unit> are unchecked
     * because of erasure, so a wrong type argument fails later, where the value is used, not at
     * the cast.
     */
    override fun invoke(): Any {
        when (index) {
            0 -> {
                // Handles the completion of one ParallelExecutor task, using pendingTasks as an
                // atomic countdown (get, decrementAndGet, set).
                val parallelExecutor = primary as ParallelExecutor
                val parallelTask = secondary as ParallelExecutor.ParallelTask
                val breakOnFailure = tertiary as Function0<Unit>

                // A count already at zero means the batch was ended elsewhere, so this result is
                // dropped and the tertiary callback is not run; the queue is cleared and the
                // counter pinned at zero.
                if (parallelExecutor.pendingTasks.get() == 0) {
                    Timber.d("Pending tasks count at 0, another task probably was breakOnFailure, ignoring result...")
                    parallelExecutor.queuedTasks.clear()
                    parallelExecutor.pendingTasks.set(0)
                } else if (parallelExecutor.pendingTasks.decrementAndGet() == 0) {
                    Timber.d("All Tasks Executed!")
                    parallelExecutor.queuedTasks.clear()
                    parallelExecutor.pendingTasks.set(0)
                    breakOnFailure.invoke()
                } else {
                    Timber.d("Task '${parallelTask.logMessage}' Complete, Waiting for ${parallelExecutor.pendingTasks.get()} pending tasks...")
                }
            }

            1 -> {
                // Raises the dialog flag before passing the automation's button URL to
                // UrlUtil.handleUrl, which receives a CallbackConsumer built on the same dialog
                // scope and flag.
                val dialogTriggeredData = primary as AutomationDialogTriggeredData
                val showDialog = secondary as MutableState<Boolean>
                val dialogRef = tertiary as SmallDialogScope

                showDialog.value = true
                UrlUtil.handleUrl(
                    dialogTriggeredData.buttonUrl,
                    false,
                    true,
                    CallbackConsumer(dialogRef, showDialog, 5)
                )
            }

            // Toggles one drilldown item in the model's selectedItems and reports the new selected
            // state through the tertiary callback.
            2 -> {
                val item = primary as DrilldownRendererData
                val model = secondary as DrilldownSelectionModel

                val onItemToggled = tertiary as (Boolean) -> Unit
                if (item.isSelected) {
                    // Removes the entries picked by a ViewBinderLambda built on the item, then
                    // reports false.
                    CollectionUtils.removeAll(
                        model.selectedItems,
                        ViewBinderLambda(item, 13)
                    )
                    onItemToggled.invoke(false)
                } else {
                    // In single-select mode any earlier choice is cleared first, so the new item
                    // replaces it instead of adding to it.
                    if (!model.canMultiSelect && !model.selectedItems.isEmpty()) {
                        model.selectedItems.clear()
                    }

                    // The cap only applies when maxSelectionCount is above 1. Example: with a
                    // limit of 3 and 3 items selected, the tap is ignored and the callback is not
                    // called. A limit of 0 or 1 never blocks here.
                    if (model.maxSelectionCount.value > 1 && model.selectedItems.size >= model.maxSelectionCount.value) {
                        // Max selection reached, do nothing
                    } else {
                        // A copy marked selected is stored, not the item itself. A custom item
                        // takes its id from the search field's current text, so its id is whatever
                        // the user typed.
                        model.selectedItems.add(
                            when (item) {
                                is DrilldownRendererData.RegularItem -> item.copy(isSelected = true)
                                is DrilldownRendererData.CustomItem -> item.copy(
                                    id = model.searchModel.textFieldState.text.toString(),
                                    isSelected = true
                                )
                            }
                        )
                        onItemToggled.invoke(true)
                    }
                }
            }

            // Shows the keyboard only if a controller exists, then launches an
            // AvatarComponentHolder coroutine on the given interaction source.
            3 -> {
                (primary as SoftwareKeyboardController?)?.show()

                (secondary as CoroutineScope).launch(
                    block = AvatarComponentHolder(tertiary as MutableInteractionSource)
                )
            }

            4 -> {
                // Opens whatever a gift transaction points at. The flag is set to true first, and
                // two lambdas built on the dialog scope and flag serve as the success and error
                // handlers.
                val giftTransactionDialog = primary as GiftTransactionDialog
                val dialogRef = tertiary as SmallDialogScope
                val showDialog = secondary as MutableState<Boolean>
                showDialog.value = true

                val showDialog1 = SwitchLambda(dialogRef, showDialog, 9)
                val showDialog2 = SwitchedLambda(dialogRef, showDialog, 6)

                val targetable = giftTransactionDialog.targetable
                when (targetable.targetableType) {
                    // Posts open by post id. Comments open their parent post and scroll to the
                    // comment id. Chats are launched in the dialog's lifecycleScope. If the post,
                    // comment or chat is null, nothing more happens, though the flag stays true.
                    TargetableType.POST -> {
                        targetable.post?.let { post ->
                            ContentController.selectPostId(post.id)
                                .withErrorHandler(ErrorHandlerLambda(showDialog2, 0))
                                .withSuccessHandler(ResultHandlerLambda(showDialog1, 1))
                                .go()
                        }
                    }

                    TargetableType.COMMENT -> {
                        targetable.comment?.let { comment ->
                            ContentController.selectPostId(comment.postId)
                                .withScrollToCommentId(comment.id)
                                .withErrorHandler(ErrorHandlerLambda(showDialog2, 1))
                                .withSuccessHandler(ResultHandlerLambda(showDialog1, 0))
                                .go()
                        }
                    }

                    TargetableType.CHAT -> {
                        targetable.chat?.let { chat ->
                            giftTransactionDialog.lifecycleScope.launch(
                                block = ChatLaunchLambda(
                                    giftTransactionDialog,
                                    chat,
                                    showDialog1,
                                    showDialog2
                                )
                            )
                        }
                    }

                    // These target types trigger no navigation; only the flag set above changes.
                    TargetableType.NONE, TargetableType.SPACE, TargetableType.BUNDLE, TargetableType.SPACES_COLLECTION -> {
                        //no-op
                    }
                }
            }

            // Swaps the placeholder child of the container for the recycler component.
            5 -> {
                (primary as ContainerComponent).replaceChild(
                    secondary as PlaceholderComponent,
                    tertiary as RecyclerComponent
                )
            }

            // Asks the drawer view model to navigate to the tapped flex space, passing a
            // DrawerActionLambda on the same view model as the onNavigated callback.
            6 -> {
                val spaceId = (secondary as FlexSpace).id
                (primary as NavigationDrawerViewModel).navigateToSpace(
                    NavigateToSpace(spaceId, onNavigated = DrawerActionLambda(primary, 17))
                )

                // The tertiary value is cast to FlexSpaceItemState only here, after navigation has
                // been requested.
                if ((tertiary as FlexSpaceItemState).activityIndicatorState != null) {
                    ObjectType.MEMBER_FUNNEL
                } else {
                    ObjectType.MEMBER_FUNNEL
                }.let {
                    tertiary.id
                }
            }

            // Same flow as the branch above, but the space id comes from FlexSpaceTinyData and the
            // callback lambda uses index 18.
            7 -> {
                val spaceId = (secondary as FlexSpaceTinyData).id
                (primary as NavigationDrawerViewModel).navigateToSpace(
                    NavigateToSpace(spaceId, onNavigated = DrawerActionLambda(primary, 18))
                )

                if ((tertiary as FlexSpaceItemState).activityIndicatorState != null) {
                    ObjectType.MEMBER_FUNNEL
                } else {
                    ObjectType.MEMBER_FUNNEL
                }.let {
                    tertiary.id
                }
            }

            // Refreshes the comment component with the comment's current reactions and a nullable
            // reaction list passed as the third argument.
            8 -> {
                val reactions = (secondary as CommentModel).comment.reactions
                (primary as CommentComponent).refreshReactions(
                    reactions,
                    tertiary as List<EmojiReactionData>?
                )
            }

            // Clears the guessed location on the User object and raises the loading flag before
            // launching ClearGuessedLocationLambda, which receives that flag.
            9 -> {
                (primary as User).clearGuessedLocation()
                val loadingState = tertiary as MutableState<Boolean>
                loadingState.value = true

                (secondary as CoroutineScope).launch(
                    block = ClearGuessedLocationLambda(loadingState)
                )
            }

            // Launches a PersonUpdateLambda coroutine for the person within the given user scope.
            10 -> (primary as CoroutineScope).launch(block = PersonUpdateLambda(secondary as Person, tertiary as MNUserScope))
            // Opens the member options for the person, keyed by the scope's network id, with a
            // ProfileActionConsumer built on the follow button state.
            11 -> DialogUtil.showMemberMoreOptions(primary as Person, (secondary as MNUserScope).network.id, ProfileActionConsumer(tertiary as FollowButtonState, 2))
            12 -> {
                // Request Access flow. For a Network, the user enters external onboarding with
                // PRIVATE_SIGN_UP and a return intent whose "Key::popup_cancelled" extra is false.
                // For any other space, an invite is requested, with success and error handlers
                // built on the button model.
                val baseAboutFragment = primary as BaseAboutFragment
                Timber.d("Clicked Request Access")
                if (baseAboutFragment.space is Network) {
                    ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.PRIVATE_SIGN_UP)
                    FragmentNavigator.setReturnIntent(Intent().putExtra("Key::popup_cancelled", false))
                } else {
                    NetworkPresenter.requestInviteForSpace(
                        baseAboutFragment,
                        baseAboutFragment.space.id,
                        DispatchingConsumer(secondary as LegacyButtonModel, tertiary as OwnableSpace, 23, baseAboutFragment),
                        RequestAccessErrorCallback(secondary as LegacyButtonModel, baseAboutFragment, 1)
                    )
                }
            }

            // Uses the sticky destination's entity id if the current network has a flex space
            // collection with that id; otherwise the default flex space is launched. onDone is
            // passed along in both cases.
            13 -> {
                val entityId = (primary as StickyNavigationDestination).entityId
                val flexSpaceCollections = Network.current().flexSpaceCollections
                val fragment = secondary as MainContainerFragment
                val onDone = tertiary as () -> Unit
                if (flexSpaceCollections.any { it.id == entityId }) {
                    fragment.showFlexSpaceCollection(entityId, onDone)
                } else {
                    fragment.launchDefaultFlexSpace(onDone)
                }
            }

            14 -> {
                (primary as Int).takeIf { it > -1 }?.let { position ->
                    val component = secondary as GlobalLiveGalleryComponent
                    component.componentAdapter.notifyItemInserted(position)
                    // Inserting at 0 also marks the gallery model dirty. Example: inserting at 1
                    // sends notifyItemInserted(1) and then notifyItemChanged(0), so the first item
                    // redraws too.
                    if (position == 0) {
                        (tertiary as GlobalLiveGalleryModel).markDirty()
                    }
                    if (position == 1) {
                        component.componentAdapter.notifyItemChanged(0)
                    }
                }
            }

            // Puts the confirmation button into its loading state before launching ResetMfaLambda
            // with the model and dialog scope.
            15 -> (primary as MFASettingsFragmentModel).let {
                it.setMFAResetConfirmationButtonLoading(true)
                (secondary as CoroutineScope).launch(
                    block = ResetMfaLambda(
                        it,
                        tertiary as SmallDialogScope
                    )
                )
            }

            // Raises the flag before running the item content lambda in the given LazyItemScope.
            16 -> {
                (tertiary as MutableState<Boolean>).value = true
                (primary as (LazyItemScope) -> Unit).invoke(secondary as LazyItemScope)
            }

            else -> {
                // Reached by any index other than 0 to 16, negative ones included. A user with the
                // default avatar is sent to the profile photo camera; otherwise the current avatar
                // is removed.
                val model = primary as ExternalAccountManagementFragmentModel
                if (User.current().isDefaultAvatar) {
                    model.launchProfilePhotoCamera(true, DismissCallback(model, secondary as ButtonModel, 3))
                } else {
                    // The avatar view is hidden and the avatar cleared before committing. Busy
                    // state, success and error handling all go through the same button model.
                    model.avatarComponentModel.gone()
                    val user = User.current()
                    user.clearAvatar()
                    (secondary as ButtonModel).markBusy()
                    user.commitChanges(
                        tertiary as SubscriptionHandler,
                        ButtonActionCallback(secondary, 2),
                        ButtonResultConsumer(secondary, 11)
                    )

                    // The button text and dirty flag are updated right after commitChanges is
                    // called, without waiting for its result.
                    model.updateAddDeleteProfilePhotoButtonText(
                        secondary,
                        true
                    )
                    (secondary).markDirty()
                }
            }


        }
        // Every branch ends here, so invoke always returns Unit, whatever any inner call produced.
        return Unit
    }
}
