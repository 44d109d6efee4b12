package com.syrino.android.app.navigation.bottom

import app.callbacks6.ConfigLambda
import app.delayed.NavigationFactoryFunction
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.SearchContainerFragment
import com.syrino.android.contexts.MBApplication

/**
 * The search tab only launches search ([ConfigLambda] kind 5 opens it over the current screen);
 * search screens themselves show in the main tab.
 */
class SearchTab : BottomNavigationTab(
    SearchContainerFragment::class,
    NavigationFactoryFunction(6),
    "Bottom Tab Search",
    ConfigLambda(5)
) {
    override val shouldTabBeSelected: Boolean
        get() = false

    override val iconDrawableResId: Int
        get() = R.drawable.ic_bottom_tab_search

    override val contentDescription: String
        get() = MBApplication.context.getString(R.string.bottom_tab_search)
}
