/*
 * Routes clicks from many unrelated views through a single View.OnClickListener, casting `target`
 * and `argument` to the types that the chosen `kind` expects and then doing that view's work. The
 * branches share no state. Some set a value on a component model and call markDirty, some build a
 * SmallDialogBuilder menu, some start a network request, a coroutine or a deep link, and some hand
 * the click to a callback that the target holds. The casts are unchecked, so whoever creates the
 * listener must pair each kind with objects of the matching types, or the click throws
 * ClassCastException.
 */
package app.calnorex

import android.view.View
import android.widget.ScrollView

import androidx.lifecycle.lifecycleScope

import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.analytics.legacy.LegacyAnalytics
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.MenuOptionData
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.MemberMention
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.isInstanceOf
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.carousel.adapters.AdvertisementCardAdapter
import com.syrino.android.features.content.composer.adapters.MentionMemberAdapter
import com.syrino.android.features.content.composer.component.ComposerComponent
import com.syrino.android.features.content.composer.toolbar.ComposerToolbarOptionMenuComponent
import com.syrino.android.features.feed.cards.prompt.faceexplorer.FaceExplorerComponent
import com.syrino.android.features.feed.components.TagComponent
import com.syrino.android.features.feed.components.polls.PollMultipleChoiceComponent
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.calnorex.components.AvatarDetailComponent
import com.syrino.android.features.calnorex.components.CalnoRexComponent
import com.syrino.android.features.calnorex.components.CalnoRexComponentModel
import com.syrino.android.features.calnorex.components.PeopleGraphComponent
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.subcomponent.title.BadgeGutterItem
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.overlays.tips.TipWithButton
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.CustomEditText
import com.syrino.android.features.members.screens.MemberItem
import com.syrino.android.features.profile.screens.AboutMeGenerationBlock

import dev.pinkroom.walletconnectkit.WalletConnectButton
import dev.pinkroom.walletconnectkit.WalletConnectKit

import tabselection.ItemClickListener
import dialogactions.TextActionListener
import app.actions.NavigationAction
import checklist.ActionRunnable

import kotlinx.coroutines.launch

import timber.log.Timber

// One listener shared by many views; `kind` selects the click behaviour.
class MultiClickListener(
    private val target: Any,
    private val argument: Any,
    private val kind: Int
) : View.OnClickListener {
    /**
     * The clicked view `v` is used only by kind 13, which passes it on, and kind 19, which casts
     * it to an image view.
     */
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val binding = target as ComponentAvatarDetailBinding
                // The spinner starts before the request, so the button shows progress while the
                // referral link is fetched.
                binding.inviteButton.showSpinner()
                val component = argument as AvatarDetailComponent
                // The link is requested for the component's owning space id. Both
                // ReferralLinkCallback instances hold the same binding and differ only in the
                // number passed, 2 or 0.
                NetworkPresenter.getReferralLink(component, component.model.owningSpace.id,
                    ReferralLinkCallback(binding, 2), ReferralLinkCallback(binding, 0))
                val model = component.model.inviteButtonShareAnalyticsEventModel
                // The share event model is nullable; when it is null, the click still requests the
                // link but logs nothing.
                model?.logEvent()
            }
            1 -> {
                // A new MemberData with placeholder set becomes the selected avatar, instead of
                // any real member.
                val clickedMember = MemberData()
                clickedMember.placeholder = true
                (argument as CalnoRexComponent).createClickEvent(
                    ClickEvent.MEMBERS_EXPLORE_PLACEHOLDER,
                    ObjectType.BUTTON, ClickEvent.MEMBERS_EXPLORE_PLACEHOLDER.clickEventName)
                    .logEvent()
                val model = target as CalnoRexComponentModel
                model.selectedAvatar = clickedMember
                // The model is marked dirty only after the new selection has been assigned.
                model.markDirty()
            }
            2 -> {
                val clickedPerson = target as MemberData
                // Clicking the current user's own node does nothing: there is no selection change
                // and no event.
                if (!clickedPerson.isCurrentUser) {
                    val component = argument as PeopleGraphComponent
                    component.model.selectedPerson = clickedPerson
                    component.model.markDirty()
                    // The logged id is read back from the model after the assignment, so it is
                    // always the clicked person's id.
                    component.createClickEvent(ClickEvent.PROFILE_PEOPLE_GRAPH_USER,
                        component.model.selectedPerson.id.toString()).logEvent()
                }
            }
            3 -> {
                val clickedTag = (target as TagComponent).model
                // Disabled tags swallow the click, and the action in `argument` is not run.
                if (clickedTag.isEnabled) {
                    MNCallback.safeInvoke(argument as MNAction)
                }
            }
            4 -> {
                // Kind 4 adds one dialog row per tab, and each ItemClickListener keeps its index
                // i. A null tab entry still gets a row with an empty title, so three tabs with a
                // null middle entry give rows "A", "", "C".
                val fragment = target as LegacyBaseTabbedParentFragment
                val builder = SmallDialogBuilder()
                for (i in 0 until fragment.tabs.size) {
                    val entry = fragment.tabs[i]
                    val title = entry?.title ?: ""
                    // The same BadgeView goes to every row listener. The trailing 0 here and the 1
                    // in kind 7 are the only difference between the two builders.
                    val actionRunnable = ItemClickListener(fragment, i, argument as BadgeView, 0)
                    builder.addAction(ActionWithTitle(title, actionRunnable))
                }
                builder.show()
            }
            5 -> {
                val tip = target as TipWithButton
                // The tip is dismissed before the action runs, so the action never sees it on
                // screen.
                tip.dismiss()
                MNCallback.safeInvoke(argument as MNAction)
            }
            6 -> {
                val component = target as PollMultipleChoiceComponent
                // No choice is sent while the poll model is busy or while no choice handler is
                // set.
                if (!component.model.isBusy && component.onChoiceClick != null) {
                    component.onChoiceClick!!.accept(component, argument as ChoiceData)
                }
            }
            7 -> {
                val fragment = target as SpaceMembersFragment
                val builder = SmallDialogBuilder()
                val size = fragment.tabs.size
                for (i in 0 until size) {
                    // Unlike kind 4, every tab here is cast to MemberItem, so a null entry or a
                    // tab of another type throws instead of giving an empty row.
                    val name = (fragment.tabs[i] as MemberItem).title
                    val actionRunnable = ItemClickListener(fragment, i, argument as BadgeView, 1)
                    builder.addAction(ActionWithTitle(name, actionRunnable))
                }
                builder.show()
            }
            8 -> {
                val component = target as BadgeListComponent
                // The badge reaches the handler only when the list is enabled and a handler is
                // set.
                if (component.badgeListModel.isEnabled && component.badgeListModel.onBadgeClickHandler != null) {
                    component.badgeListModel.onBadgeClickHandler!!.accept(argument as BadgeModel)
                }
            }
            9 -> {
                val component = target as BadgeGutterItem
                if (component.model.isEnabled) {
                    // Disabled gutter items ignore the click.
                    component.model.signalBadgeClick(argument as BadgeModel)
                }
            }
            10 -> {
                // androidx emoji2 emojipicker's own lambda: the library's jar holds it; never dispatched here
                Unit
            }
            11 -> {
                // androidx emoji2 emojipicker's own lambda: the library's jar holds it; never dispatched here
                Unit
            }
            12 -> {
                val adapter: AdvertisementCardAdapter =
                    target as AdvertisementCardAdapter
                // Cards with several prompts mark their prompt set as handling before the ad event
                // is sent and the link is opened.
                if (adapter.card.hasMultiplePrompts()) {
                    adapter.card.promptSet.markPromptAsHandling()
                }
                val prompt = argument as PromptData
                LegacyAnalytics.sendAdClickEvent(
                    prompt.advertisementId.toString(), NavigationAction(29))
                DeepLinkManager.handleLink(prompt.link, true, true, true)
            }
            // The wrapped listener runs first with the same view, and the snackbar is dismissed
            // only after it returns.
            13 -> {
                (argument as View.OnClickListener).onClick(v)
                (target as Snackbar).dismiss()
            }
            14 -> {
                val binding =
                    (target as AddIntroFragment).binding()
                val aiGeneratorBtn = binding.aiGeneratorButton
                // The spinner is shown before the coroutine starts, so it is visible for the whole
                // generation.
                aiGeneratorBtn.showSpinner(true)
                // The block runs in the fragment's lifecycleScope, so it is cancelled when that
                // lifecycle is destroyed. It receives the fragment, the question use case and the
                // button, whose spinner it can then reach.
                target.lifecycleScope.launch(
                    block = AboutMeGenerationBlock(
                        target, argument as GetAboutMeQuestionsImpl, aiGeneratorBtn, null))
            }
            15 -> {
                Timber.d("More Options Clicked")
                // The string in `argument` identifies the item that the single Report action acts
                // on.
                val menuItem = argument as String
                val smallDialogBuilder = SmallDialogBuilder()
                smallDialogBuilder.addAction(
                    ActionWithTitle(R.string.action_report,
                        TextActionListener(menuItem, 1)))
                smallDialogBuilder.show()
            }
            16 -> {
                val adapter = target as MentionMemberAdapter
                val mention = argument as MemberMention
                Timber.d("Selected At-Mention: %s", mention.fullName)
                // The chosen mention is forwarded to the adapter's onMentionSelected callback.
                MNCallback.safeInvoke(adapter.onMentionSelected, mention)
            }
            17 -> {
                val editText = target as CustomEditText
                // When the edit text has no valid query token, suggestions are always refreshed.
                // When the token matches the current query, for example "@an" against "@an",
                // nothing happens.
                val queryTokenIfValid = editText.queryTokenIfValid
                if (queryTokenIfValid != null) {
                    // Refresh only when the token differs from the current suggestions query.
                    if (queryTokenIfValid !=
                        (argument as ComposerComponent).model.draftPost.suggestionsQuery.tokenString
                    ) {
                        (argument as ComposerComponent).refreshMentionSuggestions()
                    }
                } else {
                    (argument as ComposerComponent).refreshMentionSuggestions()
                }
            }
            18 -> {
                val optionMenuComponent =
                    target as ComposerToolbarOptionMenuComponent
                // The event name is sent only when a click handler is set. The menu reset below
                // runs either way.
                if (optionMenuComponent.model.onEventOptionClick != null) {
                    optionMenuComponent.model.onEventOptionClick?.accept(
                        (argument as MenuOptionData).eventName)
                }

                // When resetMenuOnEventClick is false, the menu keeps showing its current submenu.
                if (optionMenuComponent.model.resetMenuOnEventClick) {
                    // close the submenu so that we view the main menu next time
                    val nextView = optionMenuComponent.binding().menuViewAnimator.getChildAt(
                        optionMenuComponent.mainMenuIndex)
                    if (nextView != null) {
                        // The main menu is scrolled back to the top only when it is a ScrollView.
                        // Other view types are left where they are.
                        if (nextView.isInstanceOf(ScrollView::class)) {
                            nextView.scrollTo(0, 0)
                        }

                        // Both animations are cleared before displayedChild is set, so the switch
                        // back to the main menu happens without a transition. It is already in
                        // place the next time the menu opens.
                        optionMenuComponent.binding().menuViewAnimator.inAnimation = null
                        optionMenuComponent.binding().menuViewAnimator.outAnimation = null
                        optionMenuComponent.binding().menuViewAnimator.displayedChild = optionMenuComponent.mainMenuIndex
                    }
                }
            }
            // The clicked view itself is passed on as the face image, so this listener must be
            // attached to an AsyncShapeableImageView.
            19 -> (target as FaceExplorerComponent).onFaceClicked(
                argument as MemberData, v as AsyncShapeableImageView)
            20 -> {
                // The pair is destructured only to cast both objects in one statement.
                val (kit, button) = target as WalletConnectKit to argument as WalletConnectButton

                // Any stored session is removed first, so createSession always starts a new
                // session, even when one was already saved.
                if (kit.isSessionStored()) {
                    kit.removeSession()
                }
                kit.createSession(button)
            }
            else -> {
                // Every other kind, including any number that is not listed above, ends here and
                // needs a debouncer target and a checklist item argument. The action is wrapped by
                // lockableAction and run at once.
                val component = argument as ChecklistItemComponent
                (target as MNDebouncer).lockableAction(ActionRunnable(component, 1)).run()
            }
        }
    }
}
