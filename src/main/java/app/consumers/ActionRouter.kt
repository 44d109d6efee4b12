/*
 * Turns one serializable action object into one of thirty handlers. The constructor stores a
 * target object and an integer kind. `runThrows` switches on kind, casts the target to the type
 * that branch expects, and calls into it. Both properties are read-only, so an instance runs the
 * same branch every time it is invoked. Many branches act on link or file attachments: the model's
 * own click handler runs if one is set, and otherwise the link is handled directly. If the kind
 * and target do not match, the cast throws out of `runThrows`.
 */
package app.consumers

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.component.fancyspinner.FancySpinnerModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToFlexSpaceCollection
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.data.json.EventPassData
import com.syrino.android.data.json.PromptData
import com.syrino.android.data.models.User
import com.syrino.android.features.content.posts.moving.fragments.MovePostFragmentModel
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.feed.cards.prompt.profile.bio.SmallBioPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.LargeIntroPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.introduction.SmallIntroPromptCard
import com.syrino.android.features.media.AssetHandler
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.file.FileAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.questions.ExternalPrivateScreeningQuestionsFragmentModel
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragment
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragmentModel
import com.syrino.android.features.onboarding.internal.screens.InternalPlanSelectionFragment
import com.syrino.android.features.onboarding.internal.screens.user.questions.InternalAlertPendingApprovalOnlyFragmentModel
import com.syrino.android.features.profile.screens.AddIntroFragment
import com.syrino.android.features.profile.screens.AddMiniBioFragment
import com.syrino.android.features.web3.screens.ExternalWalletConfirmationFragment
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.ChecklistItemComponent
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.utils.sendNavigationCommand

import fallback.IndexedFallbackCallback
import registration.RegistrationSuccessCallback

import java.io.Serializable

/**
 * `target` is typed `Any?` so one class can carry the receiver for every kind. `kind` selects the
 * branch, and any value outside 0 to 28, negatives included, falls through to the plan-link small
 * component branch.
 */
class ActionRouter(
    val target: Any?,
    val kind: Int,
) : MNAction, Serializable {
    @Throws(Exception::class)
    override fun runThrows() {
        when (kind) {
            // `updateSubmitEnabled` runs after `refresh`, so the enabled state is computed from
            // whatever `refresh` changed.
            0 -> (target as ExternalPrivateScreeningQuestionsFragmentModel).let {
                it.refresh()
                it.updateSubmitEnabled()
            }
            1 -> (target as ExternalWalletConfirmationFragment).viewModel
                .beginStrategy(ExternalOnboardingStrategy.PLAN_MODIFICATION)
            // When the model has a click handler, the click goes to it and no download starts.
            // Only without one is the attachment converted to asset data and downloaded in the
            // background.
            2 -> (target as FileAttachmentComponent).run {
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    AssetHandler.downloadFileInBackground(
                        FileAttachment.asAssetData(model.fileAttachment),
                    )
                }
            }
            // Kinds 3 and 5 start the same `MEMBERSHIP_STATUS` strategy but take differently typed
            // targets.
            3 -> (target as BaseInternalOnboardingFragmentModel)
                .beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            // The spinner component's model is cast to `FancySpinnerModel`, so this kind works
            // only while the spinner holds that model type.
            4 -> ((target as InternalNonpaidPlanBuyFragment).spinnerComponent.model as FancySpinnerModel).transition()
            5 -> (target as InternalNonpaidPlanBuyFragmentModel)
                .beginStrategy(InternalOnboardingStrategy.MEMBERSHIP_STATUS)
            // This branch only ever enables the intercept; nothing in this class disables it.
            6 -> (target as InternalPlanSelectionFragment).toggleBodyTouchIntercept(true)
            7 -> SmallCompletePromptView.handleComplete(target as SmallCompletePromptView)
            // The card asks the prompt set that holds it to remove the card itself.
            8 -> (target as SmallIndividualPromptCard).run {
                promptSet.dynamicRemovePrompt(this)
            }
            // Without a click handler, a read event for the embedded link is sent first, and then
            // a navigation command to the collection by its id is issued.
            9 -> (target as CollectionLinkAttachmentComponent).run {
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.collectionAttachment.sendReadEventForEmbeddedLink()
                    NavigateToFlexSpaceCollection(model.collectionAttachment.collectionId)
                        .sendNavigationCommand()
                }
            }
            // This is a three-way choice. A user who has not used Intercom is registered, with a
            // dark loading dialog shown first. A user who has is shown the Intercom client if it
            // is initialized. Otherwise the app's report-problem link is opened instead.
            10 -> {
                val util = IntercomUtil
                if (!User.current().usedIntercom) {
                    LoadingDialog.showDark()
                    // For this kind, `target` must be a `SubscriptionHandler`. It is not called
                    // directly but wrapped in the success callback passed to registration.
                    util.registerUser(
                        true,
                        RegistrationSuccessCallback(target as SubscriptionHandler, 2),
                        IndexedFallbackCallback(16),
                    )
                } else if (IntercomUtil.isClientInitialized) {
                    util.client.present()
                } else {
                    UrlUtil.handleUrl(AppConfig.reportProblemLink)
                }
            }
            // The event's external link opens through the browser launcher rather than through
            // `UrlUtil`.
            11 -> AppUtil.launchBrowser((target as EventPassData).externalEventLink)
            // Kinds 12 and 13 run identical logic for the default and small event-link components.
            // A set click handler takes precedence; otherwise a read event is sent before the
            // link's URL is handled.
            12 -> (target as EventLinkAttachmentDefaultComponent).run {
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.eventLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.eventLinkAttachment.url)
                }
            }
            13 -> (target as EventLinkAttachmentSmallComponent).run {
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.eventLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.eventLinkAttachment.url)
                }
            }
            // `isClosing` is set before `handleBackPressed` runs, so it is already true while the
            // navigator processes the back press.
            14 -> {
                (target as WebFragment).isClosing = true
                FragmentNavigator.handleBackPressed()
            }
            // Only the contents of the list are removed; the list object the model holds stays the
            // same.
            15 -> (target as MovePostFragmentModel).movingPosts.clear()
            // A new bio fragment is set to save on the server and given the prompt from `target`
            // before `show` is called, so both values are in place when it is displayed.
            16 -> AddMiniBioFragment().apply {
                this.saveOnServer = true
                this.prompt = target as PromptData
            }.show()
            // Kinds 17, 23 and 24 each build a fresh prompt fragment per run and let the card
            // launch it.
            17 -> (target as SmallBioPromptCard)
                .launchPromptFragment(AddMiniBioFragment())
            // Kinds 18 and 19 repeat the click-handler-or-open-URL logic for the default and small
            // external-link components.
            18 -> (target as ExternalLinkAttachmentDefaultComponent).run {
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.externalLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.externalLinkAttachment.url)
                }
            }
            19 -> (target as ExternalLinkAttachmentSmallComponent).run {
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.externalLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.externalLinkAttachment.url)
                }
            }
            20 -> InternalAlertPendingApprovalOnlyFragmentModel
                .dismissAlert(target as InternalAlertPendingApprovalOnlyFragmentModel)
            // This branch only marks the footer's next button idle and has no other effect.
            21 -> (target as InternalOnboardingFooterModel).markNextButtonIdle()
            // The view is hidden and the current user's `shouldShowWelcomeChecklistDetail` flag is
            // cleared in the same step, so the visible state and the stored flag change together.
            22 -> {
                (target as WelcomeDetailComponent).model.toggleGone(true)
                User.current().shouldShowWelcomeChecklistDetail = false
            }
            23 -> (target as LargeIntroPromptCard)
                .launchPromptFragment(AddIntroFragment())
            24 -> (target as SmallIntroPromptCard)
                .launchPromptFragment(AddIntroFragment())
            // Kinds 25 and 26 apply the same pattern to the default and small internal-link
            // components.
            25 -> (target as InternalLinkAttachmentDefaultComponent).run {
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.internalLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.internalLinkAttachment.url)
                }
            }
            26 -> (target as InternalLinkAttachmentSmallComponent).run {
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.internalLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.internalLinkAttachment.url)
                }
            }
            // The checklist item receives the component itself along with `true` when updating its
            // progress.
            27 -> (target as ChecklistItemComponent)
                .run { model.item.updateProgress(this, true) }
            // The plan-link default component here and the small one in the `else` branch share
            // the same click-handler-or-open-URL logic.
            28 -> (target as PlanLinkAttachmentDefaultComponent).run {
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.planLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.planLinkAttachment.url)
                }
            }
            else -> (target as PlanLinkAttachmentSmallComponent).run {
                if (model.hasClickHandler()) {
                    model.signalClick()
                } else {
                    model.planLinkAttachment.sendReadEventForEmbeddedLink()
                    UrlUtil.handleUrl(model.planLinkAttachment.url)
                }
            }
        }
    }
}
