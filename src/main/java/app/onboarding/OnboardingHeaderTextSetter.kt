/*
 * Writes one of the header component model's titles into the given text view, chosen by type: 0
 * gives the super title, 1 the sub title, and any other value the secondary title.
 */
package app.onboarding

import com.syrino.android.features.onboarding.external.component.ExternalOnboardingHeaderComponent
import com.syrino.android.ui.views.CustomTextView

class OnboardingHeaderTextSetter(
    val component: ExternalOnboardingHeaderComponent,
    val type: Int
) : (CustomTextView) -> Unit {
    override fun invoke(t: CustomTextView) {
        when (type) {
            0 -> {
                t.setText(component.model.superTitle)
            }
            1 -> {
                t.apply {
                    setText(component.model.subTitle)
                }
            }
            else -> {
                t.setText(component.model.secondaryTitle)
            }
        }
    }
}
