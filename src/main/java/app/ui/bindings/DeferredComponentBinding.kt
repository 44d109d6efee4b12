/*
 * Runs one piece of deferred work on a stored object, chosen by an index fixed at construction.
 * invoke casts the SubscriptionHandler to the concrete type that caseIndex implies, so each index
 * must be paired with an object of that type, or the cast throws ClassCastException. What comes
 * back depends on the case: a fresh view binding, Unit, a view model factory, or whatever dismiss
 * returns. Nothing is cached, so each call repeats the work; a binding case calls bind again every
 * time.
 */
package app.ui.bindings

import android.view.View.MeasureSpec
import androidx.lifecycle.lifecycleScope
import app.ui.actions.ScreenSwitchAction
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.Config
import com.syrino.android.databinding.ComponentBadgeWithCountBinding
import com.syrino.android.databinding.ComponentBulletTextBinding
import com.syrino.android.databinding.ComponentChatToastBinding
import com.syrino.android.databinding.ComponentCheckboxBinding
import com.syrino.android.databinding.ComponentCollapsibleContainerBinding
import com.syrino.android.databinding.ComponentContainerBinding
import com.syrino.android.databinding.ComponentDropdownBinding
import com.syrino.android.databinding.ComponentFrameBinding
import com.syrino.android.databinding.ComponentGifPickerItemBinding
import com.syrino.android.databinding.ComponentIconGroupBinding
import com.syrino.android.databinding.ComponentImageBinding
import com.syrino.android.databinding.ComponentImageBoxBinding
import com.syrino.android.databinding.ComponentLinkBinding
import com.syrino.android.databinding.ComponentMenuItemBinding
import com.syrino.android.databinding.ComponentNavigationButtonBinding
import com.syrino.android.databinding.ComponentPlaceholderBinding
import com.syrino.android.databinding.ComponentPriceBinding
import com.syrino.android.databinding.ComponentSelectableMemberListItemBinding
import com.syrino.android.databinding.ComponentSplitContainerBinding
import com.syrino.android.databinding.ComponentSplitContainerVerticalBinding
import com.syrino.android.databinding.ComponentSwitchBinding
import com.syrino.android.databinding.ComponentToastBinding
import com.syrino.android.databinding.ComponentTooltipBinding
import com.syrino.android.databinding.ComponentUnimplementedBinding
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.isNull
import com.syrino.android.extensions.updateDimensionsRes
import com.syrino.android.features.automations.data.AutomationDialogTriggeredData
import com.syrino.android.features.automations.dialogs.AutomationOnScreenDialog
import com.syrino.android.features.automations.viewmodels.AutomationOnScreenViewModel
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.customfields.screens.CustomFieldsDrilldownFragment
import com.syrino.android.features.customfields.viewmodels.CustomFieldsDrilldownFragmentModel
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.fragments.MFASetupIntroductionFragment
import com.syrino.android.features.mfa.fragments.MFASetupRequiredFragment
import com.syrino.android.features.mfa.viewmodels.MFASetupIntroductionFragmentModel
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.components.BadgeWithCountComponent
import com.syrino.android.ui.components.BulletTextComponent
import com.syrino.android.ui.components.ChatToastComponent
import com.syrino.android.ui.components.CheckBoxComponent
import com.syrino.android.ui.components.CollapsibleContainerComponent
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.GifPickerItemComponent
import com.syrino.android.ui.components.IconGroupComponent
import com.syrino.android.ui.components.ImageBoxComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LinkComponent
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.PriceComponent
import com.syrino.android.ui.components.SelectableMemberListItemComponent
import com.syrino.android.ui.components.SwitchComponent
import com.syrino.android.ui.components.ToastComponent
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.UnimplementedComponent
import com.syrino.android.ui.components.containers.FrameComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.containers.VerticalSplitContainerComponent
import timber.log.Timber

/**
 * Deferred work for a component or screen, chosen by [caseIndex]: most cases bind and return the
 * view binding of the component's root view, the others build a view model factory or run an action.
 */
class DeferredComponentBinding(
  private val subscriptions: SubscriptionHandler,
  private val caseIndex: Int
) : () -> Any? {
  override operator fun invoke(): Any? {
    // Any index outside 0..28, negatives included, falls through to the else branch and is treated
    // as the automation dialog case.
    return when (caseIndex) {
      // Cases 0–19, 21 and 26–28 share one pattern: cast, take the component's rootView, and bind
      // its generated binding class. A generated bind throws if the root view lacks one of the
      // layout's required child IDs.
      0 -> ComponentBadgeWithCountBinding.bind((subscriptions as BadgeWithCountComponent).rootView)
      1 -> ComponentBulletTextBinding.bind((subscriptions as BulletTextComponent).rootView)
      2 -> ComponentChatToastBinding.bind((subscriptions as ChatToastComponent).rootView)
      3 -> ComponentCheckboxBinding.bind((subscriptions as CheckBoxComponent).rootView)
      4 -> ComponentCollapsibleContainerBinding.bind((subscriptions as CollapsibleContainerComponent).rootView)
      5 -> ComponentContainerBinding.bind((subscriptions as ContainerComponent).rootView)
      // The star projection is needed because the type argument is erased at runtime, so the cast
      // checks only the class.
      6 -> ComponentDropdownBinding.bind((subscriptions as DropdownComponent<*>).rootView)
      7 -> ComponentGifPickerItemBinding.bind((subscriptions as GifPickerItemComponent).rootView)
      8 -> ComponentIconGroupBinding.bind((subscriptions as IconGroupComponent).rootView)
      9 -> ComponentImageBoxBinding.bind((subscriptions as ImageBoxComponent).rootView)
      10 -> ComponentImageBinding.bind((subscriptions as ImageComponent).rootView)
      11 -> ComponentLinkBinding.bind((subscriptions as LinkComponent).rootView)
      12 -> ComponentMenuItemBinding.bind((subscriptions as MenuItemComponent).rootView)
      13 -> ComponentNavigationButtonBinding.bind((subscriptions as NavigationButtonComponent).rootView)
      14 -> ComponentPlaceholderBinding.bind((subscriptions as PlaceholderComponent).rootView)
      15 -> ComponentPriceBinding.bind((subscriptions as PriceComponent).rootView)
      16 -> ComponentSelectableMemberListItemBinding.bind((subscriptions as SelectableMemberListItemComponent).rootView)
      17 -> ComponentSwitchBinding.bind((subscriptions as SwitchComponent).rootView)
      18 -> ComponentToastBinding.bind((subscriptions as ToastComponent).rootView)
      19 -> ComponentTooltipBinding.bind((subscriptions as TooltipComponent).rootView)
      // Case 20 measures HTML content and truncates it if it is too tall; it returns Unit either
      // way.
      20 -> {
        val camp = subscriptions as TruncatableHtmlComposite
        // The !! in the comparison below relies on this check having ruled out a missing
        // truncation height.
        if (!camp.model.truncationHeightRes.isNull()) {
          // The width is capped at the screen width (AT_MOST) and the height is left UNSPECIFIED,
          // so measuredHeight is the content's natural full height rather than one clipped by a
          // parent.
          camp.contentComponent.rootView
              .measure(
                  MeasureSpec.makeMeasureSpec(Config.screenWidthDeprecated,
                      MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
          // The comparison is strict: if the content measures 400px and the resolved truncation
          // height is also 400px, nothing happens; at 600px it is truncated.
          if (camp.contentComponent.rootView
                  .measuredHeight > camp.resolveDimen(camp.model.truncationHeightRes!!)
          ) {
            Timber.d("Content height exceeded maximum. Truncating...")
            // The content view is resized with the same truncation resource, then show() is called
            // on the truncation image and the button models; either model cast throws if the model
            // has another type.
            camp.contentComponent.rootView
                .updateDimensionsRes(camp.model.truncationHeightRes)
            (camp.truncationImage.model as ImageModel)
                .show()
            (camp.truncationButton.model as ButtonModel)
                .show()
          }
        }
        // Returning Unit explicitly keeps the branch value the same whether or not truncation
        // happened.
        Unit
      }
      // Case 21 follows the same binding pattern as the cases above.
      21 -> ComponentUnimplementedBinding.bind((subscriptions as UnimplementedComponent).rootView)
      22 -> {
        // The fragment argument "custom_field" is read with CustomField.EMPTY passed as the
        // fallback.
        val customField: CustomField = (subscriptions as CustomFieldsDrilldownFragment).getArgumentSafe(
            "custom_field", CustomField.EMPTY)
        // A factory is returned, not a view model, so the caller decides when the view model is
        // built.
        CustomFieldsDrilldownFragmentModel.Factory(customField)
      }
      23 -> {
        // The fallback payload is built from three empty strings.
        val mfaSetupPayload = (subscriptions as MFASetupIntroductionFragment).getArgumentSafe(
            "mfa_setup_payload",
            MFASetupPayload(String.empty(), String.empty(), String.empty()))
        MFASetupIntroductionFragmentModel.Factory(mfaSetupPayload)
      }
      // Sign-out is delegated to the fragment's view model, passing the fragment's lifecycleScope
      // and a ScreenSwitchAction built with 7.
      24 -> {
        (subscriptions as MFASetupRequiredFragment).viewModel
            .onSignOutClicked(
                (subscriptions as MFASetupRequiredFragment).lifecycleScope,
                ScreenSwitchAction(7))
        // Unit is the branch value, so nothing from onSignOutClicked is passed back.
        Unit
      }
      // The callback runs before the dialog is dismissed; the branch value is the result of
      // dismiss().
      25 -> {
        (subscriptions as ProfilePreviewDialog).onAction.invoke()
        (subscriptions as ProfilePreviewDialog).dismiss()
      }
      // The horizontal split container uses ComponentSplitContainerBinding, and the vertical one
      // has its own binding class.
      26 -> ComponentFrameBinding.bind((subscriptions as FrameComponent).rootView)
      27 -> ComponentSplitContainerBinding.bind((subscriptions as HorizontalSplitContainerComponent).rootView)
      28 -> ComponentSplitContainerVerticalBinding.bind((subscriptions as VerticalSplitContainerComponent).rootView)
      else -> {
        // The fallback for the "triggerData" argument is a default-constructed
        // AutomationDialogTriggeredData.
        val data = (subscriptions as AutomationOnScreenDialog).getArgumentSafe(
            "triggerData", AutomationDialogTriggeredData())
        AutomationOnScreenViewModel.Factory(data)
      }
    }
  }
}
