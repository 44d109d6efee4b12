/*
 * A footer row for a RecyclerView list: onCreateViewHolder builds a plain padded TextView holder
 * in code, and onBindViewHolder fills it with the bundle's name and its first plan's price with
 * its interval.
 */
package productlist

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.ui.adapters.MNAdapterFooter

/** Closes a bundle's product list with what the bundle costs (its first plan's price). */
class BundleFooter(private val bundle: BundleThinData) : MNAdapterFooter {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        // Converts 16 dp to pixels. At density 2.0 this is 32 px, and at 1.5 it is 24 px; toInt
        // truncates any fraction.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val view = TextView(context).apply {
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView as TextView
        // The price text is resolved with the view's context at bind time and joined to the name
        // by a middle dot.
        view.text = "${bundle.name} · ${bundle.firstPlan.buildPriceAmountWithIntervalText().get(view.context)}"
    }
}
