package com.syrino.android.features.drawer

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syrino.android.app.models.spaces.TransitionalFeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.drawer.pages.NavigationDrawerFragment

/**
 * The pages of the drawer, in a pager hosted by [host]: the navigation drawer, which is made once
 * and only when first shown. With the mobile home navigation on, the drawer has no pages (the
 * home screen navigates instead); app.onboarding.OnboardingBindingSupplier kind 14 makes the
 * same list.
 */
class DrawerHostAdapter(host: Fragment, drawerHost: DrawerHost) : FragmentStateAdapter(host)
{
    val navigationFragment: Lazy<NavigationDrawerFragment> = lazy { NavigationDrawerFragment(drawerHost) }

    val pages: List<Fragment>
        get() = buildList {
            // Pages are hidden when mobile home nav is enabled
            if (!Network.current().isFeatureFlagEnabled(TransitionalFeatureFlag.MOBILE_HOME_NAV)) add(navigationFragment.value)
        }

    override fun getItemCount(): Int = pages.size

    override fun createFragment(position: Int): Fragment = pages[position]
}
