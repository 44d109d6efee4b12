/*
 * A paged list adapter of OwnableSpace items whose pages come as ListData<SearchResultData> from
 * the infinite-loading provider; ProductCardDelegate renders rows and BundleFooter shows the
 * bundle.
 */
package com.syrino.android.features.payments.adapters

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.adapters.MNAdapter
import productlist.BundleFooter
import productlist.ProductCardDelegate

class ProductListItemAdapter(
    bundleData: BundleThinData,
    infiniteLoadingProvider: InfiniteLoadingProvider<ListData<SearchResultData>>,
) : MNAdapter<OwnableSpace, ListData<SearchResultData>>(infiniteLoadingProvider)
{
    init
    {
        bodyManager.addDelegate(ProductCardDelegate())
        // The footer is fixed at construction, so showing another bundle needs a new adapter.
        setFooter(BundleFooter(bundleData));
    }
}
