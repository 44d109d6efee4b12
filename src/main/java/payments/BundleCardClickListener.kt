package payments

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.screens.InternalPlanAboutFragment
import com.syrino.android.ui.utils.AnimationHelper
import com.syrino.android.ui.utils.DialogUtil
import app.callbacks2.DispatchingConsumer
import timber.log.Timber
import java.io.Serializable

/**
 * The buttons of a bundle card. [kind] 0, more details: the bundle's about page opens as a preview
 * (the card shows this button when its plans can't be bought here); the full bundle is fetched
 * first when the card only holds a search result's thin one. [kind] 1, the action button: the card's
 * carousel row buys the offered plan (BundleViewHolder.onButtonClickListener).
 */
class BundleCardClickListener(
    private val component: BundleCardComponent,
    private val kind: Int,
) : View.OnClickListener, Serializable {

    override fun onClick(view: View) {
        when (kind) {
            0 -> showMoreDetails()
            1 -> buyOfferedPlan()
            else -> throw IllegalArgumentException("Unknown bundle card button $kind")
        }
    }

    private fun showMoreDetails() {
        val model = component.model
        val full = model.fullBundle
        if (full != null) {
            showAbout(full)
            return
        }
        val card = component.rootView
        AnimationHelper.applySunkEdge(card, true)
        NetworkPresenter.getBundle(
            FragmentNavigator.getCurrentFragment(),
            model.bundle.id,
            MNConsumer<BundleData> { bundle ->
                AnimationHelper.applySunkEdge(card, false)
                showAbout(bundle)
            },
            MNConsumer<CommandError> { error ->
                AnimationHelper.applySunkEdge(card, false)
                DialogUtil.showError(error)
            },
        )
    }

    private fun showAbout(bundle: BundleData) {
        FragmentNavigator.showFragment(InternalPlanAboutFragment.create(bundle, null, true))
    }

    private fun buyOfferedPlan() {
        val card = component.rootView
        val holder = (card.parent as? RecyclerView)?.findContainingViewHolder(card) as? DiscoveryCardAdapter.BundleViewHolder
        if (holder == null) {
            Timber.w("Bundle card %d is not in a discovery carousel; nothing buys its plan", component.model.bundle.id)
            return
        }
        // The first commit's DispatchingConsumer 6 hands the bundle and plan to the row.
        DispatchingConsumer(holder, component.model.bundle, 6, component.model.plan).accept(null)
    }
}
