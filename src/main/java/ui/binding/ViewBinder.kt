/*
 * Builds one function object that, on each call, runs one of thirty actions chosen by an integer
 * fixed at construction, applied to an untyped target. Most branches cast the target to a UI
 * component and bind a generated view binding to its rootView. The others wrap a nested view in a
 * populator, read a text field, run a task, or commit the current user's changes. Because target
 * and index never change, every call on one instance takes the same branch, so whoever creates it
 * must pair each index with the matching target type and cast the Any? result back to what that
 * branch returns.
 */
package ui.binding

import settings.callbacks.DispatchAction
import com.syrino.android.data.models.User
import com.syrino.android.databinding.ComponentAttributionBinding
import com.syrino.android.databinding.ComponentCollectionLinkAttachmentBinding
import com.syrino.android.databinding.ComponentEventLinkAttachmentBinding
import com.syrino.android.databinding.ComponentEventLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentExternalLinkAttachmentBinding
import com.syrino.android.databinding.ComponentExternalLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentInternalLinkAttachmentBinding
import com.syrino.android.databinding.ComponentInternalLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.databinding.ComponentMemberListItemBinding
import com.syrino.android.databinding.ComponentMembershipStatusStepBinding
import com.syrino.android.databinding.ComponentMiniEventCardBinding
import com.syrino.android.databinding.ComponentPlanLinkAttachmentBinding
import com.syrino.android.databinding.ComponentPlanLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentPollLinkAttachmentBinding
import com.syrino.android.databinding.ComponentPollLinkSmallAttachmentBinding
import com.syrino.android.databinding.ComponentPostChecklistBinding
import com.syrino.android.databinding.ComponentProductListItemBinding
import com.syrino.android.databinding.ComponentProductListItemPriceBinding
import com.syrino.android.databinding.ComponentPromoCardBinding
import com.syrino.android.databinding.ComponentSpaceListItemBinding
import com.syrino.android.databinding.ComponentStackedAvatarBinding
import com.syrino.android.databinding.ComponentSuggestionChecklistBinding
import com.syrino.android.databinding.ComponentWelcomeDetailBinding
import com.syrino.android.databinding.ComponentWelcomeProgressBinding
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.shared.AttributionComponent
import com.syrino.android.features.content.shared.ItemPreviewCardComponent
import com.syrino.android.features.content.shared.LegacyPromoCardComponent
import com.syrino.android.features.content.shared.MemberListComponent
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.ProductListItemComponent
import com.syrino.android.features.content.shared.ProductListItemPriceComponent
import com.syrino.android.features.content.shared.StackedAvatarComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.small.complete.SmallCompletePromptView
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentSmallComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentSmallComponent
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.components.InternalMembershipStatusStepComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeDetailComponent
import com.syrino.android.features.welcomechecklist.components.WelcomeProgressComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.welcomechecklist.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.compose.components.textfield.TextFieldModel
import com.syrino.android.ui.populators.ProgressButtonViewPopulator
import app.consumers.ResultConsumer
import app.dispatch6.SwitchAction
import app.ui.bindings3.ActionTask

// Shared lambda body; `index` selects which action runs against `target`.
class ViewBinder(
  val target: Any,
  val index: Int
) : () -> Any? {

  /**
   * The result's real type depends on the branch: a binding for most indices, a populator for 0,
   * the field's text for 17, and Unit for 2, 18 and 21. Callers can only use it after casting it
   * to the type their index produces.
   */
  override fun invoke(): Any? {
    // Each branch casts target with `as`, so an index paired with the wrong target type throws
    // ClassCastException rather than returning null.
    return when (index) {
      // This branch does not bind the prompt view itself; it reaches through its existing binding
      // to the root of the nested image view and hands that view to a new
      // ProgressButtonViewPopulator.
      0 -> ProgressButtonViewPopulator((target as SmallCompletePromptView).binding.smallBuilderCompleteImageView.root)
      // Each bind call here is the generated ViewBinding factory, which wraps an already inflated
      // view instead of inflating a new layout. rootView must therefore already hold the layout
      // that matches this binding class.
      1 -> ComponentCollectionLinkAttachmentBinding.bind((target as CollectionLinkAttachmentComponent).rootView)
      2 -> {
        // The tracking call runs on the current user before the commit, so it takes place even if
        // the commit later reports an error.
        val user = User.current()
        user.trackUsedIntercom()
        // Success and error callbacks are created fresh on each invocation from fixed selector
        // numbers, and each number picks that callback's own behaviour.
        val onSuccess = SwitchAction(9)
        val onError = ResultConsumer(25)
        // The target must be a SubscriptionHandler, and it is passed as the first argument to
        // commitChanges together with both callbacks.
        user.commitChanges(target as SubscriptionHandler, onSuccess, onError)
        // The value commitChanges returns is discarded, and this branch returns Unit instead.
        Unit
      }
      3 -> ComponentSpaceListItemBinding.bind((target as SpaceListItemComponent).rootView)
      4 -> ComponentEventLinkAttachmentBinding.bind((target as EventLinkAttachmentDefaultComponent).rootView)
      5 -> ComponentEventLinkSmallAttachmentBinding.bind((target as EventLinkAttachmentSmallComponent).rootView)
      6 -> ComponentMembershipStatusStepBinding.bind((target as InternalMembershipStatusStepComponent).rootView)
      7 -> ComponentExternalLinkAttachmentBinding.bind((target as ExternalLinkAttachmentDefaultComponent).rootView)
      8 -> ComponentExternalLinkSmallAttachmentBinding.bind((target as ExternalLinkAttachmentSmallComponent).rootView)
      9 -> ComponentWelcomeDetailBinding.bind((target as WelcomeDetailComponent).rootView)
      10 -> ComponentWelcomeProgressBinding.bind((target as WelcomeProgressComponent).rootView)
      11 -> ComponentInternalLinkAttachmentBinding.bind((target as InternalLinkAttachmentDefaultComponent).rootView)
      12 -> ComponentInternalLinkSmallAttachmentBinding.bind((target as InternalLinkAttachmentSmallComponent).rootView)
      13 -> ComponentPostChecklistBinding.bind((target as PostChecklistComponent).rootView)
      14 -> ComponentSuggestionChecklistBinding.bind((target as SuggestionChecklistComponent).rootView)
      15 -> ComponentPlanLinkAttachmentBinding.bind((target as PlanLinkAttachmentDefaultComponent).rootView)
      16 -> ComponentPlanLinkSmallAttachmentBinding.bind((target as PlanLinkAttachmentSmallComponent).rootView)
      // Only this branch returns data read from the target, namely the current text of its
      // inputText field, rather than a binding or Unit.
      17 -> (target as TextFieldModel).inputText.text
      18 -> {
        (target as DispatchAction).run()
        Unit
      }
      // Indices 19 to 28 again cast the target to one concrete component type and bind to its
      // rootView, one binding class per index.
      19 -> ComponentAttributionBinding.bind((target as AttributionComponent).rootView)
      20 -> ComponentItemPreviewCardBinding.bind((target as ItemPreviewCardComponent).rootView)
      21 -> {
        (target as ActionTask).run()
        Unit
      }
      // LegacyPromoCardComponent is paired with ComponentPromoCardBinding, so the component's name
      // and the binding's name differ here.
      22 -> ComponentPromoCardBinding.bind((target as LegacyPromoCardComponent).rootView)
      23 -> ComponentMemberListItemBinding.bind((target as MemberListComponent).rootView)
      24 -> ComponentMiniEventCardBinding.bind((target as MiniEventCardComponent).rootView)
      25 -> ComponentProductListItemBinding.bind((target as ProductListItemComponent).rootView)
      26 -> ComponentProductListItemPriceBinding.bind((target as ProductListItemPriceComponent).rootView)
      27 -> ComponentStackedAvatarBinding.bind((target as StackedAvatarComponent).rootView)
      // Index 28 is the last explicit case. Any other value, including negative numbers or values
      // above 29, falls through to the small poll binding below and casts the target accordingly.
      28 -> ComponentPollLinkAttachmentBinding.bind((target as PollLinkAttachmentDefaultComponent).rootView)
      else -> ComponentPollLinkSmallAttachmentBinding.bind((target as PollLinkAttachmentSmallComponent).rootView)
    }
  }
}
