/*
 * Builds the profile bottom tab, which shows the signed-in user's avatar when one is known and a
 * fixed drawable otherwise. Its coachmark pulse starts on unless the pulse preference is recorded
 * as shown.
 */
package com.syrino.android.app.navigation.bottom

import app.callbacks6.ConfigLambda
import app.delayed.NavigationFactoryFunction
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.ProfileContainerFragment
import com.syrino.android.data.models.User
import com.syrino.android.contexts.MBApplication
import com.syrino.android.models.global.CoachmarksModel

/** The user's own profile tab, drawn with the user's avatar. */
class ProfileTab : BottomNavigationTab(
    ProfileContainerFragment::class,
    NavigationFactoryFunction(5),
    "Bottom Tab Profile",
    ConfigLambda(4)
) {
    init {
        // Checked once per tab instance; after that, only notifyTabSelected turns the pulse off.
        showCoachmark = !CoachmarksModel.hasCoachmarkBeenShown("pref_bottom_bar_profile_tab_pulse")
    }

    /**
     * With no current user this is blank, so hasIconUrl is false and the drawable is drawn
     * instead.
     */
    override val iconUrl: String
        get() = if (User.hasCurrent()) User.current().avatarUrl else ""

    override val iconDrawableResId: Int
        get() = R.drawable.ic_profile_action

    override val contentDescription: String
        get() = MBApplication.context.getString(R.string.bottom_tab_profile)
}
