package com.syrino.android.app.navigation.bottom

import app.delayed.NavigationFactoryFunction
import app.imagedecode.LazyBindingSupplier
import app.ui.lambdas3.SwitchLambda
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.global.CoachmarksModel

/**
 * The feed tab. Leaving it while the home navigation is open brings the home navigation back the
 * next time the tab is selected ([SwitchLambda] kind 15 runs that and marks the tab's coachmark).
 */
class MainTab : BottomNavigationTab(
    MainContainerFragment::class,
    NavigationFactoryFunction(2),
    "Bottom Tab Main",
    { tab -> SwitchLambda(tab, 15).invoke(tab) }
) {
    /** Open the home navigation when the tab is selected next. */
    var pendingHomeNav = false

    /** Whether the main screen showed the home navigation when last looked at. */
    var homeNavVisible = false

    init {
        showCoachmark = !CoachmarksModel.hasCoachmarkBeenShown("pref_bottom_bar_post_tab_pulse")
    }

    override val iconDrawableResId: Int
        get() = R.drawable.ic_feed_switch

    override val contentDescription: String
        get() = MBApplication.context.getString(R.string.bottom_tab_main)

    fun setShouldShowHomeNavOnSelection(show: Boolean) {
        pendingHomeNav = show
    }

    override fun notifyTabDeselected() {
        // Reads the main screen's home navigation state as the tab is left.
        LazyBindingSupplier(this, 1).invoke()
        pendingHomeNav = homeNavVisible
        super.notifyTabDeselected()
    }
}
