/*
 * Click listener with an empty onClick, so a tap on a view that uses it runs no code.
 */
package com.syrino.android.features.carousel.populators;

import android.view.View;

public final class NetworkDataClickListener implements View.OnClickListener
{
    @Override
    public final void onClick(View view)
    {
    }
}
