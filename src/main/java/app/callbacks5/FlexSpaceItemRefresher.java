/*
 * Tells a FlexSpaceAdapter that one row changed: the row of the space page, event page or chat
 * feature, chosen by variant. run reads the fragment's primary space context on each call and uses
 * the feature's index in its features list as the adapter position.
 */
package app.callbacks5;

import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment;

public final class FlexSpaceItemRefresher implements Runnable {
    // 0 = space page item, 1 = event page item, otherwise chat item.
    public final int variant;
    public final FlexSpaceAdapter adapter;
    public final FlexSpaceFragment fragment;

    public FlexSpaceItemRefresher(int i, FlexSpaceAdapter flexSpaceAdapter, FlexSpaceFragment flexSpaceFragment) {
        this.variant = i;
        this.adapter = flexSpaceAdapter;
        this.fragment = flexSpaceFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.variant;
        FlexSpaceFragment flexSpaceFragment = this.fragment;
        FlexSpaceAdapter flexSpaceAdapter = this.adapter;
        // The index relies on the adapter's rows following the order of getFeatures(); variants
        // other than 0 and 1 refresh the chat row.
        switch (i) {
            case 0:
                flexSpaceAdapter.notifyItemChanged(flexSpaceFragment.getPrimarySpaceContext().getFeatures().indexOf(flexSpaceFragment.getPrimarySpaceContext().getSpacePageFeature()));
                return;
            case 1:
                flexSpaceAdapter.notifyItemChanged(flexSpaceFragment.getPrimarySpaceContext().getFeatures().indexOf(flexSpaceFragment.getPrimarySpaceContext().getEventPageFeature()));
                return;
            default:
                flexSpaceAdapter.notifyItemChanged(flexSpaceFragment.getPrimarySpaceContext().getFeatures().indexOf(flexSpaceFragment.getPrimarySpaceContext().getChatFeature()));
                return;
        }
    }
}
