/*
 * Picks one of 29 numbered behaviours, or a fallback, from the integer kind fixed at construction,
 * and runs it when a value is accepted. acceptThrows casts the stored target, and where needed the
 * incoming value, to the types that branch expects. It then updates a model, launches a coroutine,
 * shows a dialog or sends a navigation command. The instance holds no state beyond target and
 * kind, so the same instance always takes the same branch. Whoever builds it must pair each kind
 * with a matching target and value type. Being Serializable, an instance serializes only if its
 * target object does too.
 */
package app.callbacks

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import app.aboutme.AboutMeSaveCoroutine
import app.actions.NextPageLoader
import app.ai.AiChatCompletionRequest
import app.ai.AiChatItemsRequest
import app.ai.AiChatYesNoRequest
import app.callbacks2.CompletionCallback
import app.callbacks2.DispatchedAction
import app.callbacks2.ErrorHandler
import app.dispatch2.DispatchingBiConsumer
import app.profile.RetryAction
import app.ui.bindings.BusyWaitTask
import app.video.VideoDialogErrorCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.deeplink.DeepLinkResult
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.HeaderVideoData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.PresenceData
import com.syrino.android.data.json.ReferralLinkData
import com.syrino.android.data.models.people.MemberPresence
import com.syrino.android.data.models.people.SelectedMemberPresence
import com.syrino.android.extensions.toDebugString
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionFragment
import com.syrino.android.features.ai.screens.AiChatCompletionItemsFragment
import com.syrino.android.features.ai.screens.AiChatCompletionYesNoFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.data.BaseDraft
import com.syrino.android.features.feed.cards.prompt.profile.segment.LargeSegmentPromptCard
import com.syrino.android.features.feed.cards.space.member.SpaceMemberCardComposite
import com.syrino.android.features.feed.cards.space.nonmember.NonSpaceMemberCardComposite
import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.gamification.data.enums.GamificationEntityType
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.screens.InviteFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.payments.PlanAboutLauncher
import com.syrino.android.features.payments.screens.ExpiredSubscriptionPopup
import com.syrino.android.features.payments.screens.ProductListPopup
import com.syrino.android.features.profile.constants.ProfileScrollTarget
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.models.preview.ProfilePreviewDialogModel
import com.syrino.android.features.welcomechecklist.views.fragments.WelcomeChecklistCompleteFragment
import com.syrino.android.legacy.BroadcastObserver
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.HtmlModel
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.TruncatableHtmlModel
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.subcomponent.title.ButtonGutterModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.ViewImageDialog
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Consumer that runs one of several callbacks, chosen by [kind], against [target].
 */
class IndexedCallback(val target: Any, val kind: Int) : MNConsumer<Any>, Serializable {

    /**
     * The value argument means something different in each branch: presence data, a command, an
     * Intent, a Bundle, a model, a string, a flag or a component. Several branches ignore it
     * entirely and act on target alone.
     */
    override fun acceptThrows(value: Any) {
        // Casts use the unchecked as operator, so a kind paired with the wrong target or value
        // type throws ClassCastException, which propagates out of acceptThrows. Any kind outside 0
        // through 28, including negative values, reaches the else branch.
        when (kind) {
            // Kinds 0 and 1 both expect a PresenceData value and hand it to a static helper on the
            // target's class rather than to a method on the target itself.
            0 -> {
                val target = target as MemberPresence
                val presence = value as PresenceData
                MemberPresence.applyPresence(target, presence)
            }
            1 -> {
                val target = target as SelectedMemberPresence<*>
                SelectedMemberPresence.notifyDataChanged(target, value as PresenceData)
            }
            2 -> {
                // The incoming Command is stored on the draft as is, replacing whatever command
                // the draft held before.
                val result = value as Command
                val target = target as BaseDraft
                target.command = result
            }
            3 -> (target as DispatchedAction).run()
            4 -> {
                // The coroutine runs in the lifecycle scope of the object returned by
                // getSubscriptionHandler. Its lifetime is therefore tied to that owner, not to the
                // card that triggered it.
                FragmentNavigator.getSubscriptionHandler().lifecycleScope.launch {
                    NextPageLoader(
                        target as LargeSegmentPromptCard,
                        value as MNAction
                    )()
                }
            }
            5 -> {
                val target = target as WelcomeChecklistCompleteFragment
                // The lazily held completion action is cast to MNAction before it runs, so its
                // declared type is not trusted here.
                val action = target.completionActionLazy.value as MNAction
                action.run()
            }
            6 -> {
                val result = value as DeepLinkResult
                val model = target as ProgressButtonModel
                // The button is returned to idle before the result is checked, so it leaves the
                // busy state on both success and failure.
                model.markIdle()
                if (!result.isSuccess()) {
                    Timber.d("Navigation Failure: %s", result.originalError.message)
                    DialogUtil.showError(result.originalError)
                }
            }
            7 -> {
                val target = target as SpaceMemberCardComposite
                target.model.handlePrimaryNavigation()
            }
            8 -> {
                val data = value as Intent
                // A missing extra counts as false, so navigation to the space happens only when
                // the payment result explicitly reports success.
                if (data.getBooleanExtra("Key::payment_success", false)) {
                    val fragment = target as ExpiredSubscriptionPopup
                    // Apart from the space id, every optional argument is null or false, the
                    // success lambda does nothing, and failures go to ErrorHandler kind 6.
                    val command = NavigateToSpace(fragment.space.id, null, null, null, null, null, false, {}, ErrorHandler(6))
                    sendNavigationCommand(command)
                }
            }
            9 -> {
                val model = value as ButtonGutterModel
                val target = target as ProductListPopup
                // The button is marked busy before either path starts. On the onboarding path, the
                // DispatchingBiConsumer built from the same model is given the job of reporting
                // completion.
                model.markBusy()
                // Nonpaid or free bundles go through in-app onboarding with the selected plan. Any
                // other bundle closes this popup first and then opens the plan's about screen.
                if (target.bundle.isNonpaid() || target.bundle.isFree()) {
                    val lo = target.viewLifecycleOwner
                    InternalOnboarding.launchOnboarding(
                        target,
                        lo.lifecycleScope,
                        target.bundle,
                        target.selectedPlan,
                        null,
                        false,
                        DispatchingBiConsumer(model, target, 0)
                    )
                } else {
                    FragmentNavigator.handleBackPressed()
                    PlanAboutLauncher.forBundle(target.bundle).go()
                }
            }
            10 -> {
                val data = value as Bundle
                val target = target as BroadcastObserver
                val broadcastName = target.broadcastName
                val fragmentTag = target.fragment.fragmentTag
                // The bundle is turned into a debug string only for the log line. The original
                // bundle, unchanged, is what gets forwarded to the observer's consumer.
                val debugExtra = data.toDebugString()
                Timber.d(
                    """
                Received event for broadcast '$broadcastName' in $fragmentTag: $debugExtra
                """.trimIndent()
                )
                target.consumer.accept(data)
            }
            11 -> {
                val target = target as NonSpaceMemberCardComposite
                target.model.handlePrimaryNavigation()
            }
            12 -> {
                val target = target as PostCardComposite<*, *, *>
                // While the post's video is still processing, the tap does nothing. Otherwise it
                // opens the attributed user's profile, tagged with a POST gamification source that
                // carries the post id.
                if (!target.isVideoProcessing) {
                    val postCard = (target.model as PostCardCompositeModel<*, *>).cardModel
                    val attributedUser = postCard.attributedUser

                    // Positional arguments are the user id, the default scroll target, a false
                    // flag and the gamification source.
                    val navigateToProfileCommand = NavigateToProfile(
                        attributedUser.id,
                        ProfileScrollTarget.DEFAULT,
                        false,
                        GamificationSource(GamificationEntityType.POST, postCard.postId)
                    )
                    sendNavigationCommand(navigateToProfileCommand)
                }
            }
            13 -> {
                val target = target as HeaderVideoData
                val uri = target.url
                ViewImageDialog.createUsingUrl(uri).show()
            }
            14 -> {
                val data = value as ReferralLinkData
                val target = target as ClipboardFieldComponent
                val model = target.model
                // The text is replaced first and the model is marked dirty afterwards. Assigning
                // textToCopy alone does not call markDirty.
                model.textToCopy = data.referralLink
                model.markDirty()
            }
            15 -> {
                val model = value as ButtonModel
                val fragment = target as AboutMeSuggestionFragment
                // Ignore repeated clicks while a submission is already in progress
                if (!fragment.isSubmitting) {
                    // The flag is set before any other work, so a second click arriving while this
                    // submission runs hits the guard above. This branch never clears the flag
                    // again.
                    fragment.isSubmitting = true
                    model.markBusy()
                    AppUtil.hideKeyboard(fragment.rootView)
                    val callback = CompletionCallback(fragment, model, 9)
                    val questionsLazy = fragment.questionsLazy
                    // Previous answers are cleared before the loop, so an answer stored for a tag
                    // that no edit component now carries does not survive into the save.
                    questionsLazy.value.clearAllAnswers()
                    for (component in fragment.editComponents) {
                        // Each edit component's dataTag becomes the answer key and its current
                        // input text becomes the value. If two components share a tag, the later
                        // one in editComponents wins.
                        questionsLazy.value.setAnswer(
                            (component.model as EditModel).dataTag as String,
                            (component.model as EditModel).inputText.get(fragment)
                        )
                    }
                    // The save coroutine receives the CompletionCallback built above, which wraps
                    // the same fragment and button model under kind 9.
                    fragment.lifecycleScope.launch(
                        block = AboutMeSaveCoroutine(fragment, callback, null)
                    )
                }
            }
            16 -> {
                val data = value as String
                val dialog = target as VideoDialog
                // The error text arrives as the value. Closing the error dialog is routed through
                // VideoDialogErrorCallback kind 4, bound to this video dialog.
                DialogUtil.showError(
                    data,
                    VideoDialogErrorCallback(dialog, 4)
                )
            }
            17 -> {
                val poll = target as PollCard
                ContentController.selectCard(poll).go()
            }
            18 -> {
                val clickedOk = value as Boolean
                val target = target as LegacySmallDialog
                // Only a true value, meaning OK was clicked, dismisses the dialog. A false value
                // leaves it open.
                if (clickedOk) {
                    target.dismiss()
                }
            }
            19 -> {
                val member = target as PersonThinData
                // This branch only logs the member id; the incoming value is not read.
                Timber.e("Failed to unblock the member ${member.id}")
            }
            20 -> {
                val fragment = target as AiChatCompletionFragment
                val systemPrompt = fragment.systemPromptModel.inputText.get(fragment)
                val userPrompt = fragment.userInputModel.inputText.get(fragment)
                // Non-numeric or empty token text becomes null and is passed on as null. For
                // example, "abc" yields null, while "256" yields 256.
                val tokens = fragment.tokenCountInputModel.inputText.get(fragment).toIntOrNull()

                fragment.coroutineScope.launch(
                    block = AiChatCompletionRequest(
                        fragment,
                        systemPrompt,
                        userPrompt,
                        tokens
                    )
                )
            }
            21 -> {
                val fragment = target as AiChatCompletionItemsFragment
                val systemPrompt = fragment.systemPromptModel.inputText.get(fragment)
                val userPrompt = fragment.userInputModel.inputText.get(fragment)
                // The item count falls back to 5 when the field is empty or not a number. For
                // example, "" and "ten" both give 5, while "3" gives 3. Tokens follow the same
                // null rule as kind 20.
                val items = fragment.itemCountInputModel.inputText.get(fragment).toIntOrNull() ?: 5
                val tokens = fragment.tokenCountInputModel.inputText.get(fragment).toIntOrNull()

                fragment.coroutineScope.launch(
                    block = AiChatItemsRequest(
                        fragment,
                        systemPrompt,
                        userPrompt,
                        items,
                        tokens
                    )
                )
            }
            22 -> {
                val fragment = target as AiChatCompletionYesNoFragment
                val systemPrompt = fragment.systemPromptModel.inputText.get(fragment)
                val userPrompt = fragment.userInputModel.inputText.get(fragment)

                // The yes/no request takes only the two prompts; no token or item count is read in
                // this branch.
                fragment.coroutineScope.launch(
                    block = AiChatYesNoRequest(
                        fragment,
                        systemPrompt,
                        userPrompt
                    )
                )
            }
            23 -> {
                val target = target as SpaceMembersFragment
                val fragment = InviteFragment.createForSpace(target.space.id)
                fragment.show()
            }
            24 -> {
                val error = value as CommandError
                // The command error is wrapped together with RetryAction kind 0 and replaces the
                // dialog model's current supplemental data state.
                val errorState = SupplementalDataState.Error(error, RetryAction(0))
                val target: ProfilePreviewDialogModel = target as ProfilePreviewDialogModel
                target.supplementalDataState = errorState
            }
            25 -> {
                val uri = value as String
                val model = target as HtmlModel
                val enabled = model.isEnabled
                // Links in a disabled HTML model are ignored.
                if (enabled) {
                    UrlUtil.handleUrl(uri)
                }
            }
            26 -> {
                val component = value as BaseComponent<*, *>
                // Every busy component sets the shared flag to false, and nothing here sets it
                // back to true. Across a series of calls, the caller's flag therefore keeps its
                // starting value only if no visited component was busy.
                if (component.model.isBusy) {
                    val target: Ref.BooleanRef = target as Ref.BooleanRef
                    target.element = false
                }
            }
            27 -> {
                val component = value as BaseComponent<*, *>
                // One wait task is queued on the shared executor for each busy component. Idle
                // components add nothing.
                if (component.model.isBusy) {
                    val executor = target as ParallelExecutor
                    val task = ParallelExecutor.ParallelTask(
                        "Waiting for idle",
                        false,
                        BusyWaitTask(component, 0)
                    )
                    executor.addTask(task)
                }
            }
            28 -> {
                val target = target as ListCreatorContainerComponent<*>
                val rawModel = target.model
                val listModel = rawModel as ListCreatorContainerModel
                // With maxSize 10 and 10 items, only the limit toast is shown and no item is
                // added. The new-button signal below still fires in both branches.
                if (listModel.hasMaxSize() && target.getItemCount() >= listModel.maxSize) {
                    ToastUtil.showNeutral(listModel.maxItemReachedText)
                } else {
                    // When the count equals minSize, for example 2 of a minimum of 2, the right
                    // component of the first 2 split rows gets toggleGone(false) before a third
                    // row is added. Components that are not split containers are skipped.
                    if (listModel.hasMinSize() && target.getItemCount() == listModel.minSize) {
                        target.components.take(listModel.minSize).forEach {
                            (it as? HorizontalSplitContainerComponent)?.rightComponent?.model?.toggleGone(false)
                        }
                    }

                    target.addItem(false)
                    // The row at size() minus 2 is read as the newly added one, and its left
                    // component receives focus. With size() at 4, that is index 2.
                    val lastComponent = target.components[target.size() -2] as HorizontalSplitContainerComponent
                    (lastComponent.leftComponent as BaseComponent<*, *>).model.requestFocus()
                }

                listModel.signalNewButtonClicked()
            }
            else -> {
                Timber.d("See More Clicked")
                // The fallback assumes a TruncatableHtmlComposite target and a
                // TruncatableHtmlModel model, and calls the model's more-click listener directly.
                val model = (target as TruncatableHtmlComposite).model as TruncatableHtmlModel
                model.onMoreClickListener.invoke()
            }
        }
    }
}
