/*
 * Acts as a serializable MNAction that packs many unrelated callbacks into one class: the
 * constructor stores a target object and an integer id, and runThrows picks a branch by id, casts
 * target to the type that branch expects and calls into it. Most branches take a single step, such
 * as clearing a busy or loading flag, moving onboarding forward or launching a coroutine. Others
 * choose a navigation route for a post or remove a feed card. Any id outside 0 to 28 builds the
 * filter and sort checkbox groups of a FeedQueryFragment. Callers must pair each id with a target
 * of the matching type.
 */
package app.callbacks4

import androidx.lifecycle.lifecycleScope
import app.callbacks5.NavigationAction
import app.dialogs.Function1Dispatcher
import app.notifications.NotificationSettingCallback
import app.postnavigation.PostNavigationRetryCallback
import app.pusher.NetworkPusherListenerCoroutine
import app.onboarding.signup.SignUpCompletionConsumer
import app.textstyles.ComposeModifierHelper
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.chat.fragments.ConversationAction
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.feed.models.Feed
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.screens.FeedQueryActions
import com.syrino.android.features.feed.screens.FeedQueryFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.network.presenters.network.pusher.events.NetworkPusherEventListener
import com.syrino.android.features.onboarding.external.models.BaseExternalOnboardingComponentFragmentModel
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkListSendingFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.external.screens.ExternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSSOAuthDialog
import com.syrino.android.features.onboarding.external.screens.ExternalSSOFinishAccountCreationFragmentModel
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.signin.ExternalSignInFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.BaseExternalSocialAuthFragmentModel
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.quiz.screens.QuizFinishedCoroutine
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CheckBoxModel
import com.syrino.android.ui.components.CheckboxGroup
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.launch
import timber.log.Timber
import java.io.Serializable

/** Runs one of several small actions on [target], selected by [actionId]. */
class ActionDispatcher(
    val target: Any,
    val actionId: Int,
) : MNAction, Serializable {

    @Throws(Throwable::class)
    override fun runThrows() {
        // Each branch's `target as X` line checks the type and smart casts target for the rest of
        // that branch. A target of the wrong type therefore throws before the calls that follow
        // it.
        when (actionId) {
            0 -> {
                target as ViewInitializer
                target.invoke()
            }
            1 -> {
                target as ProfileFragmentModel
                target.supplementalDataState = SupplementalDataState.Success
            }
            2 -> {
                target as PostNavigationBuilder
                when {
                    // Posts that are not course items open directly as a feed post, while course
                    // items need their owning space loaded first.
                    target.post.isNotCourseItem -> target.goToFeedPost()
                    else -> {
                        // A course item goes straight to the course only when its owning space is
                        // already valid and retryFetch is not set. Otherwise the space is
                        // refreshed from the current fragment, and two PostNavigationRetryCallback
                        // objects on this same builder, with ids 1 and 2, are passed in to handle
                        // the outcome.
                        if (OwnableSpace.get(target.post.owningSpaceId).isValid()
                            && !target.retryFetch
                        ) {
                            target.goToCourseFromSectionedListComponentSelected()
                        } else {
                            OwnableSpace.refresh(
                                FragmentNavigator.getCurrentFragment(),
                                target.post.owningSpaceId,
                                PostNavigationRetryCallback(target, 1),
                                PostNavigationRetryCallback(target, 2),
                            )
                        }
                    }
                }
            }
            3 -> {
                target as FeedCard
                Feed.removeCard(target)
            }
            4 -> {
                target as FlexSpaceCollectionFragment
                target.recyclerComponent.toggleRecyclerRefreshing(false)
            }
            5 -> {
                target as NetworkPusherEventListener
                // The coroutine runs in the listener's own scope, so its lifetime follows that
                // scope rather than this call.
                target.scope.launch(block = NetworkPusherListenerCoroutine(target))
            }
            6 -> {
                target as NavigationAction
                target.run()
            }
            7 -> {
                target as ActionDispatcher
                // Delegates to another dispatcher, so ids can be chained: the inner dispatcher
                // runs its own branch on its own target.
                target.run()
            }
            8 -> {
                target as QuizFragment
                Timber.d("Quiz Finished!")
                // The button is marked busy before the coroutine starts. Because the coroutine
                // runs in lifecycleScope, it is cancelled when the fragment's lifecycle is
                // destroyed.
                target.actionButton.model.markBusy()
                target.lifecycleScope.launch(block = QuizFinishedCoroutine(target))
            }
            9 -> {
                target as EditComponent
                // Focus is requested only when the model is enabled and its events are not
                // suspended, but onComponentClicked is reported in every case.
                if (!target.model.areEventsSuspended() && target.model.isEnabled) {
                    target.onFocusRequested()
                }
                target.model.onComponentClicked()
            }
            10 -> {
                target as CommentComponent
                // Only parent comments have their left bar faded out and their highlight cleared;
                // other comments are left unchanged.
                if (target.model.comment.isParent()) {
                    AnimationHelper.fadeOut(target.binding().leftBar)
                    target.model.toggleHighlight(false)
                }
            }
            11 -> {
                target as BaseExternalOnboardingComponentFragmentModel
                target.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            12 -> {
                target as SearchBarComponent
                // isOpenOnNextFocus works as a one-shot skip: when it is set, this call only
                // clears it, and the next call requests focus.
                if (target.isOpenOnNextFocus) {
                    target.isOpenOnNextFocus = false
                } else {
                    target.requestSearchFocus()
                }
            }
            13 -> {
                target as ExternalNetworkListSendingFragmentModel
                target.isSending.value = true
            }
            14 -> {
                target as ExternalNonpaidPlanBuyFragment
                target.spinnerComponent.model.transition()
            }
            15 -> {
                target as ExternalNonpaidPlanBuyFragmentModel
                target.beginStrategy(ExternalOnboardingStrategy.MEMBERSHIP_STATUS)
            }
            16 -> {
                target as ExternalPlanSelectionFragment
                target.toggleBodyTouchIntercept(true)
            }
            17 -> {
                target as ExternalSSOAuthDialog
                target.completeAuth()
            }
            18 -> {
                target as ExternalSSOFinishAccountCreationFragmentModel
                // The busy state is cleared before the strategy moves forward to the next step.
                target.busyState.markBusy(false)
                target.strategy.goForward()
            }
            19 -> {
                // The message is logged before the cast, so it appears even when the target has
                // the wrong type.
                Timber.d("Updated User Location. Continuing Onboarding.")
                target as ExternalShareLocationFragmentModel
                target.goForward()
            }
            20 -> {
                target as ExternalSignInFragmentModel
                target.busyState.markIdle()
            }
            21 -> {
                Timber.d("Sign Up Success!")
                target as SignUpCompletionConsumer
                target.run()
            }
            22 -> {
                // The unchecked cast is needed because function type parameters are erased at
                // runtime. If no FullScreenContainerDialog instance exists, the ?. call skips
                // registration and the target is never called.
                @Suppress("UNCHECKED_CAST")
                FullScreenContainerDialog.getInstance()?.addOnDismissListener(
                    Function1Dispatcher(target as (Any?) -> Unit, 2),
                )
            }
            23 -> {
                target as BaseExternalSocialAuthFragmentModel
                target.isLoading = false
            }
            24 -> {
                target as SwitcherPageFragment
                target.isSwitching = false
            }
            25 -> {
                target as SearchFragmentModel
                // Points the search at the id of the network returned by Network.current().
                target.spaceId = Network.current().id
            }
            26 -> {
                target as ConversationMemberFragment
                target.avatarBarComponent.model.toggleGone(false)
            }
            27 -> {
                target as NotificationSettingCallback
                // Ids 27 and 28 both hand their target to MNCallback.safeInvoke instead of calling
                // it directly.
                MNCallback.safeInvoke(target)
            }
            28 -> {
                target as ConversationAction
                MNCallback.safeInvoke(target)
            }
            else -> {
                // Builds the filter and sort options of a FeedQueryFragment
                target as FeedQueryFragment
                // The UI is built only when the space's feed feature reports both filters and
                // sorts. If either is missing, the else path closes the loading dialog and shows
                // an error instead.
                if (target.space.feedFeature.hasFeedFilters()
                    && target.space.feedFeature.hasFeedSorts()
                ) {
                    // feedFilter is synchronized with the space first, because hasFilter and
                    // isSort below read the current selections from it.
                    target.feedFilter.synchronize(target.space)
                    val isNetwork = target.space is Network

                    // Filter options
                    val filterContainerComponent: ChildrenHostComponent = target.filterContainer

                    // Only network feeds get a centred caption, followed by a 20dp gap before the
                    // filter heading.
                    if (isNetwork) {
                        filterContainerComponent.addChild(
                            TextComponent(
                                ComposeModifierHelper.createTextModel(R.style.MNFontCaptionSecondary).apply {
                                    setColor(ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor))
                                    setHorizontalAnchor(HorizontalAlignment.CENTER)
                                    setText(MNString.fromStringRes(R.string.only_show_on_feed))
                                },
                            ),
                        )
                        filterContainerComponent.addChild(DividerComponent.spaceDivider20dp())
                    }

                    val filters: MutableList<BaseComponent<CheckBoxComponent, CheckBoxModel>> =
                        ArrayList()
                    filterContainerComponent.addChild(
                        TextComponent(
                            ComposeModifierHelper.createTextModel(R.style.MNFontBodyPrimary).apply {
                                setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                                setText(MNString.fromStringRes(R.string.show_only))
                            },
                        ).apply { withBottomMarginRes(R.dimen.ac_group_spacing) },
                    )
                    filterContainerComponent.addChild(DividerComponent.spaceDivider10dp())
                    // Each filter becomes a checkbox that starts checked when feedFilter already
                    // holds its id and is tagged with its data object. It is added both to the
                    // visible container and to the list that backs the filter group.
                    for (data in target.space.feedFeature.feedFilters) {
                        filters.add(
                            CheckBoxComponent(CheckBoxModel())
                                .also {
                                    it.model.setText(data.name)
                                        .toggleChecked(target.feedFilter.hasFilter(data.id))
                                        .setDataTag(data)
                                        .setStyle(CheckBoxModel.Style.CHECK)
                                    // Networks use the network color style, while other spaces are
                                    // themed with their own theme and the space color style; the
                                    // sort loop below does the same.
                                    if (target.space is Network) {
                                        it.model.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
                                    } else {
                                        it.model.setThemeContext(target.space.theme)
                                            .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
                                    }
                                    filterContainerComponent.addChild(it)
                                },
                        )
                    }
                    // Filters use selection mode 1 and sorts use mode 0. The two FeedQueryActions
                    // handlers on the same fragment differ only by id: 2 for filters and 0 for
                    // sorts.
                    target.filterGroup =
                        CheckboxGroup(filters).apply {
                            setSelectionMode(1)
                            setToggleHandler(FeedQueryActions(target, 2))
                        }

                    // Sort options
                    val sortContainerComponent: ChildrenHostComponent = target.sortContainer
                    val sorts: MutableList<BaseComponent<CheckBoxComponent, CheckBoxModel>> =
                        ArrayList()
                    sortContainerComponent.addChild(
                        TextComponent(
                            ComposeModifierHelper.createTextModel(R.style.MNFontBodyPrimary).apply {
                                setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
                                setText(MNString.fromStringRes(R.string.sort_by))
                            },
                        ).apply { withBottomMarginRes(R.dimen.ac_group_spacing) },
                    )
                    sortContainerComponent.addChild(DividerComponent.spaceDivider10dp())
                    // selected ends as the position of the last sort whose id matches isSort, or 0
                    // when none match. For example, with sorts A, B and C where B is current,
                    // index runs 0, 1, 2 and selected becomes 1.
                    var selected = 0
                    var index = 0
                    for (data in target.space.feedFeature.feedSorts) {
                        sorts.add(
                            CheckBoxComponent(CheckBoxModel())
                                .also {
                                    it.model.setText(data.name)
                                        .setDataTag(data)
                                        .setStyle(CheckBoxModel.Style.RADIO)
                                    if (target.space is Network) {
                                        it.model.setColorStyle(CheckBoxModel.ColorStyle.NETWORK)
                                    } else {
                                        it.model.setThemeContext(target.space.theme)
                                            .setColorStyle(CheckBoxModel.ColorStyle.SPACE)
                                    }
                                    sortContainerComponent.addChild(it)
                                }.also {
                                    if (target.feedFilter.isSort(data.id)) {
                                        selected = index
                                    }
                                },
                        )
                        index++
                    }
                    target.sortGroup =
                        CheckboxGroup(sorts).apply {
                            setSelectionMode(0)
                            // The current sort is toggled on first, and the toggle handler is
                            // attached after that.
                            toggleIndex(selected)
                                .setToggleHandler(FeedQueryActions(target, 0))
                        }

                    // The loading dialog closes only once both groups and the floating badge are
                    // in place.
                    target.updateFloatingBadge()
                    LoadingDialog.close()
                } else {
                    Timber.d("Filter and/or sort came back empty from the server")
                    LoadingDialog.close()
                    DialogUtil.showError(R.string.input_error_detail)
                }
            }
        }
    }
}
