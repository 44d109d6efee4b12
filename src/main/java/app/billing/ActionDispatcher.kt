/*
 * Routes one two-argument callback to one of thirty handlers, picked by the index stored with the
 * target. Each instance holds a target object and a case index; accept casts the target and both
 * arguments to the types that case expects, then updates models, starts navigation, logs analytics
 * or calls other callbacks. Several cases pass work on to further dispatcher-style objects
 * (UiActionRunner, ErrorHandler, ResultCallbackAction, UserCommitCallback, DispatchingConsumer,
 * ProfileCallbackRunner), each built with its own numeric case. Case 9 forwards both arguments
 * unchanged to a target that is itself an MNBiConsumer, so dispatchers can be chained.
 */
package app.billing

import android.content.Intent
import app.callbacks2.ErrorHandler
import app.callbacks2.UiActionRunner
import app.callbacks3.ResultCallbackAction
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.builders.TagNavigationBuilder
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.navigation.deeplink.DeepLinkContext
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Tag
import com.syrino.android.data.models.User
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.aboutmegenerator.screens.AboutMeSuggestionFragment
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.content.polls.components.PollChoiceComponent
import com.syrino.android.features.content.polls.models.json.body.ChoiceBodyData
import com.syrino.android.features.content.polls.views.fragments.lists.PublicAnswerersFragment
import com.syrino.android.features.content.shared.LegacyAvatarBarModel
import com.syrino.android.features.content.shared.data.DraftPoll
import com.syrino.android.features.course.components.TableOfContentItemComponent
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.features.detail.comments.components.CommentComponent
import com.syrino.android.features.events.api.RsvpResponse
import com.syrino.android.features.events.screens.EventMessageAllPopup
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.components.polls.PollHotColdComposite
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComposite
import com.syrino.android.features.feed.components.polls.PollPercentageComposite
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.flexspaces.fragments.FlexSpaceCollectionFragment
import com.syrino.android.features.live.components.GlobalLiveGalleryComponent
import com.syrino.android.features.live.models.LiveAttendeeAvatar
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.InviteSpeakerFragment
import com.syrino.android.features.live.views.fragments.ReadyToGoCreatorFragment
import com.syrino.android.features.media.data.LinkInfo
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragmentModel
import com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin.LinkedInAuthModelHolder
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingResultStatus
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.calnorex.components.CalnoRexComponent
import com.syrino.android.features.profile.screens.ProfileCallbackRunner
import com.syrino.android.features.quiz.screens.QuizQuestionFragment
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.models.utils.StringUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.BaseInfoFragment
import com.syrino.android.utils.sendNavigationCommand
import settings.callbacks.DispatchingConsumer
import settings.callbacks.UserCommitCallback
import timber.log.Timber
import java.io.Serializable

/**
 * Shared two-argument callback; [caseIndex] selects which handler runs against [target].
 */
class ActionDispatcher(val target: Any, val caseIndex: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    /**
     * The suppression covers the casts to generic callback types in cases 9, 24 and 27, which
     * cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun accept(first: Any?, second: Any?) {
        // The target type for each index is fixed only by whoever constructs the instance; a
        // mismatched pairing is not caught at construction and throws ClassCastException when
        // accept runs.
        when (caseIndex) {
            0 -> {
                // The argument is read as a nullable Boolean but unwrapped with !! below, so a
                // null toggle value throws after the log line.
                val isChecked = second as Boolean?
                Timber.d("Plan Switch Toggled: %s", isChecked)
                val booleanValue = isChecked!!
                val driver = target as PriceBreakdownDriver
                val payload = driver.payload
                // While tax is being calculated the selected plan is left as it was, but
                // onPlanChanged below still fires with that unchanged plan.
                if (driver.isCalculatingTax) {
                    Timber.d("Cannot toggle plans when tax is being calculated. The UI is supposed to be disabled")
                } else {
                    // A switch that is on selects the bundle's second plan and one that is off
                    // selects its first plan.
                    payload.planData = if (booleanValue) payload.bundleData.secondPlan else payload.bundleData.firstPlan
                    // The breakdown is refreshed here only when fetchTaxIfNeeded returns false.
                    if (!driver.fetchTaxIfNeeded()) {
                        driver.refreshBreakdown(true)
                    }
                }
                // This runs on both paths, including when the toggle was refused, so listeners may
                // get the same plan again.
                driver.onPlanChanged?.accept(payload.planData)
            }
            1 -> {
                val component = first as TableOfContentItemComponent
                val index = second as Int?
                val driver = target as TableOfContentsDriver
                // With no course posts and no load in progress, the list is forced to a single
                // placeholder row styled as a lesson, in place of real items.
                if (driver.getCourse().courseContentPosts.isEmpty() && !driver.isLoading) {
                    driver.recyclerComponent.model.itemCount = 1
                    component.model.type = TableOfContentItemType.LESSON
                    component.withBottomMarginRes(2131166151)
                    component.model.showBottomFadeOut = false
                    component.model?.title = MNString.fromStringRes(2131886429)
                    // This runs after the margin set above, so hideBottomMargin overrides it.
                    if (driver.hideBottomMargin) {
                        component.withBottomMargin(0)
                    }
                } else if (TableOfContentsViewingMode.isFull(driver.viewingMode)) {
                    // In full mode the index counts only visible items: for items A (visible), B
                    // (hidden) and C (visible), index 1 binds C, and an index past the visible
                    // count hides the row.
                    val visibleItems = driver.getTableOfContents().flatItemsList.filter { it.isVisible }
                    val item = visibleItems.getOrNull(index!!)
                    if (item == null) {
                        component.model.gone()
                    } else {
                        driver.bindItem(item, component)
                    }
                } else {
                    // In the other modes the index goes into the whole flat list, hidden items
                    // included, without a bounds check, so an index out of range throws.
                    val item = driver.getTableOfContents().flatItemsList[index!!]
                    driver.bindItem(item, component)
                }
            }
            2 -> {
                val avatar = second as Avatar?
                val person = avatar?.person ?: return
                val component = target as CalnoRexComponent
                val model = component.model
                val member = component.model.peopleList.firstOrNull { it.id == person.id }
                // When the person is not in peopleList the selection becomes an empty MemberData,
                // and because of the check below no click event is logged for it.
                model.selectedAvatar = member ?: MemberData()
                component.model.markDirty()
                if (component.model.selectedAvatar.isNotEmpty()) {
                    component.createClickEvent(
                        ClickEvent.MEMBERS_EXPLORE_DETAIL_DISPLAY_USER,
                        ObjectType.USER,
                        component.model.selectedAvatar.id.toString()
                    ).logEvent()
                }
            }
            3 -> TagNavigationBuilder.createForCard(target as PostCard, second as Tag).go()
            4 -> {
                val fragment = target as AboutMeSuggestionFragment
                // With no edit components, all returns true and the button is enabled.
                val allFilled = fragment.editComponents.all { it.model.inputText.isNotBlank() }
                fragment.buttonComponent.model.markEnabled(allFilled)
            }
            5 -> {
                val response = second as RsvpResponse
                val composite = target as EventInfoComposite
                // The numbers 17 and 29 select the case each of those helper callbacks runs.
                composite.event.handleRsvpClick(composite, response, UiActionRunner(composite, 17), ErrorHandler(29))
            }
            6 -> (target as PollHotColdComposite).onVoteSubmitted(second as ChoiceBodyData)
            7 -> {
                val choice = second as ChoiceData
                val composite = target as PollMultipleChoiceComposite
                val cardModel = composite.model.cardModel
                // A poll the current user has already answered only opens the public answerers
                // list, and only when answers are public; an unanswered poll submits a vote unless
                // the composite is busy.
                if (User.current().hasAnsweredPoll(cardModel.postId)) {
                    if (cardModel.areAnswersPublic) {
                        // The choice's position is found by its id: the card's choices are rebuilt
                        // when a vote re-fetches the post, while the tapped row keeps its own copy.
                        PublicAnswerersFragment.create(cardModel, cardModel.choices.rawDataList.indexOfFirst { it.id == choice.id }).show()
                    }
                } else if (!composite.model.isBusy) {
                    // Only the id and value of the tapped choice are copied into the submitted
                    // body.
                    val body = ChoiceBodyData()
                    body.id = choice.id
                    body.value = choice.value
                    composite.onVoteSubmitted(body)
                }
            }
            8 -> (target as PollPercentageComposite).onVoteSubmitted(second as ChoiceBodyData)
            // Forwards both arguments unchanged to another two-argument callback.
            9 -> (target as MNBiConsumer<Any?, Any?>).accept(first, second)
            10 -> {
                val info = second as LinkInfo
                Timber.d("Link Clicked: ${info.url}")
                (target as ToastComponent).model.signalLinkClicked(info.url)
            }
            11 -> {
                val model = (target as FeedComposite).model
                // The second argument is the scroll amount, unboxed as a non-null Int.
                model.signalOnScrolledFromTop(second as Int)
            }
            12 -> {
                val fragment = target as FlexSpaceCollectionFragment
                val recyclerComponent = fragment.recyclerComponent
                val isEnabled = second as Boolean
                // The flags are inverted: turning touch intercept on tells the parent the child is
                // not scrolling, and turning it off tells the parent it is.
                recyclerComponent.toggleTouchIntercept(isEnabled)
                fragment.invokeNotifyParentOfChildScrollState(!isEnabled)
            }
            13 -> {
                val answer = second as String
                val fragment = target as QuizQuestionFragment
                Timber.d("Toggled ${fragment.getQuestionLabel()}")
                // Without a post card the answer is only logged and neither stored nor reported.
                if (fragment.postCard.isNotNull()) {
                    val localAnswers = fragment.getQuizModel().localAnswers
                    // Answers are keyed by post id, so selecting again on the same question
                    // replaces the earlier answer.
                    localAnswers[fragment.postCard?.postId ?: -1L] = answer
                    fragment.getQuizModel().onAnswerSelectedHandler?.run()
                }
            }
            14 -> {
                val component = target as TextComponent
                // Plain-text components ignore link clicks, and the LinkInfo cast happens only for
                // HTML text.
                if (component.model.isHtmlText) {
                    component.model.onLinkClickHandler?.invoke(second as LinkInfo)
                }
            }
            15 -> {
                val info = second as LinkInfo
                // While the comment's video is still processing, link taps are dropped entirely,
                // analytics included.
                if (!(target as CommentComponent).model.comment.isVideoProcessing) {
                    if (info.isHashtagDeeplink) {
                        LegacyAnalytics.sendEvent("click hashtag", "click", "hashtag", "comment")
                    }
                    UrlUtil.handleUrl(info.url)
                }
            }
            16 -> {
                val footerModel = (target as ExternalNetworkNameFragmentModel).footerModel
                if (footerModel != null) {
                    // A blank or whitespace-only name disables the next button; when there is no
                    // footer model nothing changes.
                    footerModel.nextButtonEnabled = !(second as String).isBlank()
                    footerModel.markDirty()
                }
            }
            17 -> {
                val info = second as LinkInfo
                if (info.isHashtagDeeplink) {
                    LegacyAnalytics.sendEvent("click hashtag", "click", "hashtag", "chat")
                }
                (target as ChatTextComponent).model.signalLinkClicked(info.url)
            }
            18 -> {
                // The token and expiry may be null and are put into the result intent as they are.
                val token = first as String?
                val expiresIn = second as Long?
                val holder = target as LinkedInAuthModelHolder
                Timber.i("Authorize: Authentication Successful!")
                // The loading dialog is closed first, then the return intent is set before
                // dismissing, so the result is in place when the dialog closes.
                LoadingDialog.close()
                val dialog = holder.dialog
                dialog.setReturnIntent(
                    Intent().putExtra("result_success", true)
                        .putExtra("result_token", token)
                        .putExtra("result_expires", expiresIn)
                )
                dialog.dismiss()
            }
            19 -> {
                val avatar = second as Avatar?
                if (avatar != null) {
                    val fragment = target as ConversationMemberFragment
                    // Toggling adds or removes the person, and the whole list is redrawn since the
                    // toggled row's position is not known here.
                    fragment.toggleMember(avatar.person)
                    fragment.adapter.notifyDataSetChanged()
                }
            }
            20 -> {
                val fragment = target as PostFragment
                // Size changes are ignored while a suggestion is being applied, so applying one
                // does not reset the suggestion controls.
                if (!fragment.isApplyingSuggestion) {
                    // The two values are compared as nullable Ints, so two nulls count as
                    // unchanged; equal values hide every make-it-better control and clear the
                    // suggestion history, while different values show the button.
                    val isUnchanged = (first as Int?) == (second as Int?)
                    val toolbar = fragment.composerToolbar
                    if (!isUnchanged) {
                        toolbar.toggleMakeItBetterButton(true)
                    } else {
                        toolbar.toggleMakeItBetterButton(false)
                        toolbar.toggleMakeItBetterMenu(false)
                        toolbar.toggleMakeItBetterUndoButton(false)
                        fragment.suggestionHistory.clear()
                    }
                }
            }
            21 -> {
                // first must be a non-null status or the cast throws; COMPLETED and PLAN_PURCHASED
                // close the full-screen dialog, and any other status puts the action button back
                // to idle.
                when (first as InternalOnboardingResultStatus) {
                    InternalOnboardingResultStatus.COMPLETED,
                    InternalOnboardingResultStatus.PLAN_PURCHASED -> FullScreenContainerDialog.dismissIfShowing()
                    else -> (target as BaseAboutFragment).actionButton.model.markIdle()
                }
            }
            22 -> {
                val item = second as LegacyAvatarBarModel.Item
                val fragment = target as BaseInfoFragment
                // In the lite version, and on plan fragments, tapping an avatar does nothing;
                // elsewhere the item's dataTag must be a MemberData or the cast throws.
                if (!fragment.isLiteVersion() && fragment !is BaseAboutPlanFragment) {
                    val member = item.dataTag as MemberData
                    Timber.d("Launching Member Profile %s", member.id)
                    sendNavigationCommand(NavigateToProfile(member.id))
                }
            }
            23 -> (target as EventMessageAllPopup).updateSendButtonState()
            24 -> {
                val email = first as String?
                val callback = second as MNConsumer<Boolean>?
                if (StringUtil.isValidEmailAddress(email)) {
                    val user = User.current()
                    user.email = email.orEmpty()
                    // The commit gets the fragment, a ResultCallbackAction with case 26 that
                    // passes its Boolean result to the caller's callback, and a UserCommitCallback
                    // with case 0; safeInvoke is given the callback even when it is null.
                    user.commitChanges(
                        target as SettingsAccountFragment,
                        ResultCallbackAction(26, MNConsumer { MNCallback.safeInvoke(callback, it as Boolean) }),
                        UserCommitCallback(user, callback, 0)
                    )
                } else {
                    ToastUtil.showError(2131886663)
                    MNCallback.safeInvoke(callback, false)
                }
            }
            // first is passed as a nullable Int to a ProfileCallbackRunner with case 11, and that
            // runner is posted to the UI thread.
            25 -> AppUtil.runOnUiThread(ProfileCallbackRunner(target as GlobalLiveGalleryComponent, first as Int?, 11))
            26 -> {
                val model = (second as PollChoiceComponent).model
                val choices = (target as DraftPoll).choicesList
                // first is a position in the draft's choices list; the component's model is
                // pointed at that choice, and a position out of range throws.
                model.choice = choices[first as Int]
            }
            27 -> {
                val action = first as MNAction?
                val consumer = second as MNConsumer<Any?>?
                val mainActivity: MainActivity = MBApplication.mainActivity
                val context = target as DeepLinkContext
                // The action and consumer are each wrapped in a DispatchingConsumer bound to the
                // deep-link context, with cases 9 and 10, before the invite token request is made
                // with the main activity.
                NetworkPresenter.getInviteToken(
                    mainActivity,
                    context.networkId,
                    context.inviteTokenParam,
                    DispatchingConsumer(context, action, 9),
                    DispatchingConsumer(context, consumer, 10)
                )
            }
            28 -> {
                // The safe cast means a second argument of any other type is silently ignored
                // here, unlike case 19, which casts first.
                val avatar = second as? LiveAttendeeAvatar
                if (avatar != null) {
                    val fragment = target as InviteSpeakerFragment
                    // Speakers are toggled by attendee id, and the adapter may be null, in which
                    // case the list is not refreshed.
                    fragment.toggleSpeaker(avatar.id)
                    fragment.adapter?.notifyDataSetChanged()
                }
            }
            else -> {
                // Every index not matched above, including negative ones and any above 28, ends up
                // here.
                val fragment = target as ReadyToGoCreatorFragment
                val broadcast: LiveBroadcast = fragment.liveBroadcast
                val title = second as String
                // The title is stored even when blank; the start button is enabled only for a
                // non-blank title.
                broadcast.title = MNString.fromString(title)
                fragment.startButton.model.markEnabled(!title.isBlank())
            }
        }
    }
}
