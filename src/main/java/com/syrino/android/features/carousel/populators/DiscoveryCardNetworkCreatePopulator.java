/*
 * Binds the carousel's create cell: it reveals the more layout, sets its label from the create
 * string resource and gives it an ActionClickListener built with code 2.
 */
package com.syrino.android.features.carousel.populators;

import clicks.ActionClickListener;

import com.syrino.android.R;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

public class DiscoveryCardNetworkCreatePopulator extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.NetworkCreateViewHolder>
{
    public DiscoveryCardNetworkCreatePopulator(DiscoveryCardAdapter adapter, MBFragment fragment, DiscoveryCardAdapter.NetworkCreateViewHolder holder)
    {
        super(adapter, fragment, holder);
    }

    public void populate()
    {
        ViewHelper.showViews(mHolder.discoveryMoreLayout);
        mHolder.discoveryMoreTextView.setTextRes(R.string.create_qm);
        // The listener goes on the whole layout rather than on the text view, so a tap anywhere in
        // the cell triggers it.
        mHolder.discoveryMoreLayout.setOnClickListener(new ActionClickListener(2));
    }
}
