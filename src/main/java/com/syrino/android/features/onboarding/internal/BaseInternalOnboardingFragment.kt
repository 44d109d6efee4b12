/*
 * Base for the internal onboarding screens. onSetupComponents builds each screen in a fixed order:
 * it gets the view model from the subclass, sets the body background, adds the title bar and
 * onboarding header when the model has a header, adds the subclass's footer components and then
 * the model's footer, and applies margins last. Subclasses change the result through
 * onSetupViewModel, onSetupFooterComponents and onSetupMargins. The strategy is read live from the
 * shared navigator.
 */
package com.syrino.android.features.onboarding.internal

import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.app.navigation.EmptyNetworkContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingFooterComponent
import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.features.onboarding.internal.models.InternalOnboardingFragmentModel
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

abstract class BaseInternalOnboardingFragment<VM : InternalOnboardingFragmentModel> : FullComponentFragment(), EmptyNetworkContext {

  open lateinit var viewModel: VM

  /**
   * Stays null unless the view model has a header model; it is set during onSetupComponents.
   */
  var headerComponent: InternalOnboardingHeaderComponent? = null

  /**
   * Built when the fragment is constructed, but added to the header only together with the
   * onboarding header.
   */
  val titleHeader = TitleComponent(
    TitleModel.createFor(this)
    .setColorStyle(TitleColorStyle.DEFAULT_LIGHT)
    .toggleBottomDivider(false)
    .setPrimaryLeftAsDismiss { false }
  )

  /**
   * A getter, so each read returns whatever strategy the navigator holds at that moment.
   */
  val strategy: BaseInternalStrategy
    get() = InternalOnboarding.navigator.currentStrategy

  /**
   * Reads viewModel, so it throws if accessed before onSetupComponents has assigned it.
   */
  override val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
    get() = viewModel.viewScreenAnalyticsEventModel

  override fun onSetupComponents() {
    // Must come first, because every later step reads viewModel.
    this.viewModel = onSetupViewModel()
    withBodyBackgroundColorRes(ifDarkLight(2131100694, 2131100642))

    viewModel.headerModel?.let {
      val header = InternalOnboardingHeaderComponent(it)

      addHeaderComponent(titleHeader)
      addHeaderComponent(header)
      headerComponent = header
    }

    // Subclass footer components are added before the model's footer component, so they appear
    // above it.
    onSetupFooterComponents()
    viewModel.footerModel?.let {
      addFooterComponent(InternalOnboardingFooterComponent(it))
    }

    // Runs last, after all components are added; subclasses override onSetupMargins to change the
    // insets.
    onSetupMargins()
  }

  open fun onSetupMargins() {
    withBodyMarginsRes(2131166217, 2131166217, 2131166140, 2131166217)
  }

  open fun onSetupFooterComponents() = Unit

  abstract fun onSetupViewModel(): VM
}
