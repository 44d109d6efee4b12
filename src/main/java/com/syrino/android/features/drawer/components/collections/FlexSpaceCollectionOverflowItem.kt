package com.syrino.android.features.drawer.components.collections

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * The last row of a drawer collection that has more spaces than it shows: [SeeMore] shows them
 * all, [SeeLess] goes back to the short list. A tap runs [clickHandler].
 */
sealed class FlexSpaceCollectionOverflowItem(val title: MNString, val clickHandler: () -> Unit)
{
    class SeeMore(clickHandler: () -> Unit) :
        FlexSpaceCollectionOverflowItem(MNString.fromStringRes(R.string.onb_s7_drawer_see_more), clickHandler)

    class SeeLess(clickHandler: () -> Unit) :
        FlexSpaceCollectionOverflowItem(MNString.fromStringRes(R.string.onb_s7_drawer_see_less), clickHandler)
}
