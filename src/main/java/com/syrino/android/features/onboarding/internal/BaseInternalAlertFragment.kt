/*
 * Builds an alert-style onboarding screen on top of the base onboarding fragment. The base setup
 * runs first, so the view model and header exist before this class adds a section title and
 * description to the body. The footer hook is called from inside that base setup, so the primary
 * and optional secondary buttons come before the model's own footer component.
 */
package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.features.onboarding.internal.models.BaseInternalAlertFragmentModel
import com.syrino.android.ui.components.text.TextComponent

abstract class BaseInternalAlertFragment<BA : BaseInternalAlertFragmentModel> : BaseInternalOnboardingFragment<BA>() {

  /**
   * Narrows the base property to BA; the base assigns it from onSetupViewModel inside
   * onSetupComponents, so reading it earlier throws.
   */
  override lateinit var viewModel: BA

  override fun onSetupComponents() {
    // Must run first, because it assigns viewModel, which the next lines read.
    super.onSetupComponents()

    addBodyComponent(TextComponent(viewModel.sectionTitleTextModel).withBottomMarginRes(2131166217))
    addBodyComponent(TextComponent(viewModel.sectionDescriptionTextModel))
  }

  override fun onSetupFooterComponents() {
    addFooterComponent(ButtonComponent(viewModel.primaryButtonModel).withHorizontalMarginsRes(2131166206).withVerticalMarginRes(2131166206))

    // Copied to a local so the null check smart-casts; when null, only the primary button is
    // shown.
    val secondaryButtonModel: ButtonModel? = viewModel.secondaryButtonModel
    if (secondaryButtonModel != null) {
      addFooterComponent(
        ButtonComponent(secondaryButtonModel)
          .withHorizontalMarginsRes(2131166206)
          .withBottomMarginRes(2131166217)
      )
    }
  }

  abstract override fun onSetupViewModel(): BA
}
