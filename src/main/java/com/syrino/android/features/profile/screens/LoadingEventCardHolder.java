/*
 * Recycler view holder that stacks a large light spinner and a mini event card in one FrameLayout.
 * It gives them to PaginatedRecyclerViewAdapter as its loading view and its content view. The card
 * is built once from an Event over a new EventData and inflated into the frame in the constructor.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;
import android.widget.FrameLayout;

import com.syrino.android.data.constants.IconSize;
import com.syrino.android.data.json.EventData;
import com.syrino.android.data.models.Event;
import com.syrino.android.extensions.ViewGroupKt;
import com.syrino.android.features.content.shared.MiniEventCardComponent;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.views.SpinnerView;

public final class LoadingEventCardHolder extends PaginatedRecyclerViewAdapter.ViewHolder {
    public final MiniEventCardComponent eventCard;
    public final SpinnerView spinner;

    public LoadingEventCardHolder(FrameLayout frameLayout) {
        super(frameLayout);
        this.spinner = new SpinnerView(frameLayout.getContext()).setColor(SpinnerView.Color.LIGHT).setSize(IconSize.SIZE_48);
        this.eventCard = MiniEventCardComponent.create(new Event(new EventData()));
        this.eventCard.createView(ViewGroupKt.getInflater(frameLayout), frameLayout);
        // The spinner is added first, so the card, added later, draws above it in the FrameLayout.
        // addView also supplies the FrameLayout.LayoutParams that the gravity cast below depends
        // on.
        frameLayout.addView(this.spinner);
        frameLayout.addView(this.eventCard.getRootView());
        ((FrameLayout.LayoutParams) this.spinner.getLayoutParams()).gravity = 17;
    }

    @Override // com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter.ViewHolder
    public final View getContentView() {
        return this.eventCard.getRootView();
    }

    @Override // com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter.ViewHolder
    public final View getLoadingView() {
        return this.spinner;
    }
}
