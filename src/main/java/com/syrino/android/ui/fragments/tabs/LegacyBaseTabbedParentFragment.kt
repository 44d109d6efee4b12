package com.syrino.android.ui.fragments.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.callbacks2.UiActionRunner
import app.tabs.TabPagerAdapter
import com.syrino.android.databinding.FragmentLegacyTabbedParentBinding
import com.syrino.android.ui.fragments.MBFragment

/**
 * The base of a screen of tabs: a filter badge naming the shown tab, which opens the list of tabs
 * to pick another (app.calnorex MultiClickListener 4), over a pager that does not swipe. Once the
 * view is made, app.callbacks2 UiActionRunner 11 sets the pager and badge up and calls
 * [onPopulateParent].
 */
abstract class LegacyBaseTabbedParentFragment : MBFragment()
{
    /** One tab: its title and how its page is made. */
    class Tab(val title: String, private val factory: () -> Fragment)
    {
        fun createFragment(): Fragment = factory()
    }

    /** The tabs, in order; the first is shown first. */
    abstract val tabs: List<Tab>

    lateinit var binding: FragmentLegacyTabbedParentBinding
        private set

    var tabAdapter: TabPagerAdapter? = null

    /** Set once the tabs are up (UiActionRunner 11 ran to its end). */
    var tabsInitialized: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        binding = FragmentLegacyTabbedParentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        tabsInitialized = false
        UiActionRunner(this, 11).run()
    }

    /** Runs once the tabs are set up; subclasses fill in the rest of the screen. */
    open fun onPopulateParent() {}
}
