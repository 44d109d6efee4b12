/*
 * Binds the carousel's trailing "see more" cell: it reveals the more layout and makes a tap send a
 * NavigateToSpace command for the space whose id it was given.
 */
package com.syrino.android.features.carousel.populators;

import com.syrino.android.app.navigation.commands.NavigateToSpace;
import com.syrino.android.utils.NavigationUtilsKt;

import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

public class DiscoveryCardGenericSeeMorePopulator extends DiscoveryCardBasePopulator<DiscoveryCardAdapter.GenericSeeMoreViewHolder>
{
    public DiscoveryCardGenericSeeMorePopulator(DiscoveryCardAdapter adapter, MBFragment fragment, DiscoveryCardAdapter.GenericSeeMoreViewHolder holder)
    {
        super(adapter, fragment, holder);
    }

    public void populate(String spaceId)
    {
        ViewHelper.showViews(mHolder.moreLayout);
        // The id is parsed inside the listener on each tap, not at bind time, so a null or
        // non-numeric spaceId throws NumberFormatException only when the user taps.
        mHolder.moreLayout.setOnClickListener(v -> NavigationUtilsKt.sendNavigationCommand(new NavigateToSpace(Long.parseLong(spaceId))));
    }
}
