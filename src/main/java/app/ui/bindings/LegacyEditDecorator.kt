/*
 * Refreshes one decoration of a LegacyEditComponent from its model, with variant choosing which;
 * none of the variants reads the view argument.
 */
package app.ui.bindings

import android.view.View
import com.syrino.android.R
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.LegacyEditComponent

// variant 0 updates the input limit counter, 1 the left icon, 2 the right icon, any other the badge
class LegacyEditDecorator(val component: LegacyEditComponent, val variant: Int) : Function1<View, Unit> {
    override operator fun invoke(it: View) {
        when (variant) {
            0 -> {
                val remaining = component.model.inputLimit - component.inputEditText.length()
                component.inputLimit.text = remaining.toString()

                // Example: a limit of 100 with 95 typed leaves 5, a ratio of 0.05, so the counter
                // turns red. With 11 left (0.11) or 0 left it keeps the theme gray. The remaining
                // > 0 check also keeps a limit of zero off red.
                val isLow = remaining > 0 && (remaining.toFloat() / component.model.inputLimit) <= 0.1f
                component.inputLimit.setTextColorRes(if (isLow) R.color.red else ifDarkLight(R.color.gray_910, R.color.gray_290))
            }
            1 -> {
                component.leftIcon.setImageResource(component.model.leftIconResId)
            }
            2 -> {
                component.rightIcon.setImageResource(component.model.rightIconResId)
            }
            else -> {
                component.badgeFloat.setBadgeModel(component.model.badge)
            }
        }
    }
}
