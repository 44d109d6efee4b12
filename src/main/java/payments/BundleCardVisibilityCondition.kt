package payments

import android.view.View
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.data.constants.BadgeStyle
import com.syrino.android.databinding.ComponentBundleCardBinding
import com.syrino.android.extensions.load
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.ButtonView
import java.io.Serializable

/**
 * Fills a part of a bundle card once the card decided to show it (the action of
 * toggleVisibilityWithAction); the shown view is passed in. [kind] 0: the header, whose image
 * loads the bundle's header picture; 1: the sales pitch text; 2: the action button, labelled with
 * what it does for the offered plan (join, subscribe, buy); 3: the purchased badge.
 */
class BundleCardVisibilityCondition(
    private val component: BundleCardComponent,
    private val kind: Int,
) : (View) -> Unit, Serializable {

    override fun invoke(view: View) {
        val model = component.model
        when (kind) {
            0 -> ComponentBundleCardBinding.bind(component.rootView).image.load(model.headerImageUrl)
            1 -> (view as TextView).text = model.salesPitch
            2 -> (view as ButtonView).setText(model.buttonText)
            3 -> (view as BadgeView).apply {
                setLeftIcon(R.drawable.ic_checkmark)
                setTitle(context.getString(R.string.purchased))
                setStyle(BadgeStyle.FILLED)
            }
            else -> throw IllegalArgumentException("Unknown bundle card part $kind")
        }
    }
}
