/*
 * Sets one of the header model's three titles as the text of a CustomTextView, choosing the title
 * by variant; the argument is cast, so any other view type throws ClassCastException.
 */
package app.onboarding2

import com.syrino.android.features.onboarding.internal.component.InternalOnboardingHeaderComponent
import com.syrino.android.ui.views.CustomTextView

class OnboardingHeaderBinder(private val component: InternalOnboardingHeaderComponent,
                             val variant: Int) : (Any) -> (Unit) {
  override fun invoke(it: Any) {
    when (variant) {
      0 -> (it as CustomTextView).setText(component.headerModel.superTitle)

      1 -> (it as CustomTextView).setText(component.headerModel.subTitle)

      else -> (it as CustomTextView).setText(component.headerModel.secondaryTitle)
    }
  }
}
