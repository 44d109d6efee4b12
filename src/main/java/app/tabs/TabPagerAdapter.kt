package app.tabs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

/** The pages of [parent]'s tabs, each made by its tab when first shown. */
@Suppress("DEPRECATION")
class TabPagerAdapter(private val parent: LegacyBaseTabbedParentFragment) :
    FragmentStatePagerAdapter(parent.childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
{
    override fun getCount(): Int = parent.tabs.size

    override fun getItem(position: Int): Fragment = parent.tabs[position].createFragment()

    override fun getPageTitle(position: Int): CharSequence = parent.tabs[position].title
}
