/*
 * Sets the bottom gap under each data row of a flex space collection list. The adapter position is
 * mapped to an index in the shared source. The item's own kind and the next item's kind pick one
 * of two spacings, and the transitional flag picks which resource set supplies it, giving four
 * possible dimension resources.
 */
package com.syrino.android.features.flexspaces.decorations

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.ui.adapters.MNAdapter

class FlexSpaceCollectionDecoration(
    private val adapter: MNAdapter<SearchResultData, *>,
    private val source: IndexablePageableModel<SearchResultData>)
    : RecyclerView.ItemDecoration()
{
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State)
    {
        val adapterPosition = parent.getChildAdapterPosition(view)
        // Rows the adapter does not report as data rows keep the zero insets RecyclerView sets
        // before this call.
        if (!adapter.isDataItem(adapterPosition)) return

        val position = adapter.getDataIndex(adapterPosition)

        val item = source.getItem(position)
        // The last item has no successor, so it gets null and the default spacing; with count 3,
        // index 2 checks 3 < 3 and takes null.
        val nextItem = if(position + 1 < source.count) source.getItem(position + 1) else null

        // A gallery directly followed by a space gets a different bottom spacing
        val diff = if(item.isGallery() && nextItem?.isFlexSpace() == true) {
            if (TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()) {
                R.dimen.NH_GA_LEFT
            } else {
                R.dimen.GA_LEFT
            }
        } else {
            if (TransitionalFeatureFlag.PRIVACY_BREAKDOWN.isEnabled()) {
                R.dimen.NH_32_24
            } else {
                R.dimen.GA
            }
        }

        outRect.bottom = view.resolveDimen(diff)
    }
}
