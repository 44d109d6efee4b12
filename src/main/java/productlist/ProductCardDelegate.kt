/*
 * An adapter delegate for the spaces a bundle grants. It claims items, builds a vertical card of
 * two TextViews in code, and binds the name into the first and a kind label into the second.
 */
package productlist

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.adapters.MNAdapterDelegate

/** The card of one product (a space) a bundle gives access to: its name and what kind of space it is (a course or a space). */
class ProductCardDelegate : MNAdapterDelegate<OwnableSpace> {

    /**
     * Returns true for any item and position, so this delegate accepts every row it is asked
     * about.
     */
    override fun isForViewType(item: OwnableSpace, position: Int): Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val context = parent.context
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val card = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Vertical padding is half the horizontal: at density 2.0 that is 32 px at the sides
            // and 16 px at the top and bottom.
            setPadding(padding, padding / 2, padding, padding / 2)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The bind step reads children by index, so the name view must stay child 0 and the
            // kind label child 1.
            addView(TextView(context))
            addView(TextView(context))
        }
        return object : RecyclerView.ViewHolder(card) {}
    }

    /**
     * Only a FlexSpace whose hasCourse is true gets the course label; any other OwnableSpace, or a
     * FlexSpace without a course, shows the space label.
     */
    override fun onBindViewHolder(item: OwnableSpace, holder: RecyclerView.ViewHolder, position: Int) {
        val card = holder.itemView as LinearLayout
        (card.getChildAt(0) as TextView).text = item.name
        (card.getChildAt(1) as TextView).setText(if ((item as? FlexSpace)?.hasCourse == true) R.string.product_kind_course else R.string.product_kind_space)
    }
}
