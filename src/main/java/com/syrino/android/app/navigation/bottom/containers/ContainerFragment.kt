package com.syrino.android.app.navigation.bottom.containers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.ui.dialogs.BaseContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * A bottom tab's screen stack: the screens of the tab are children of this fragment, laid out in
 * its [R.id.screen_container] and kept on its child back stack. The root is [initialFragment]
 * (not on the back stack); every screen shown after it is a back-stack entry named by its tag.
 */
abstract class ContainerFragment : MBFragment() {

    /** The screen the container starts with. */
    abstract val initialFragment: InitialFragment

    /**
     * True when this container lives inside a full-screen container dialog; swapping screens in
     * it then leaves that dialog open.
     */
    @JvmField
    var isInFullScreenDialog: Boolean = false

    /** Tag of the screen under the whole back stack. */
    private var rootTag: String? = null

    /** Screens asked for before this container could commit transactions. */
    private val pendingFragments = mutableListOf<PendingSwap>()

    /** The screen the container shows now. */
    val currentChildFragment: MBFragment?
        get() = if (isAdded) childFragmentManager.findFragmentById(R.id.screen_container) as? MBFragment else null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        var parent = parentFragment
        while (parent != null && parent !is BaseContainerDialog) {
            parent = parent.parentFragment
        }
        isInFullScreenDialog = parent != null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentContainerView(inflater.context).apply { id = R.id.screen_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentById(R.id.screen_container) == null) {
            val root = initialFragment.fragment
            rootTag = FragmentNavigator.getFragmentTag(root)
            childFragmentManager.beginTransaction()
                .replace(R.id.screen_container, root, FragmentNavigator.getFragmentTag(root))
                .commitNow()
        }
        // Screens queued for this container, then the ones waiting for its tab (the tab whose
        // navigation annotation this container's NavigationType names). While a temporary first
        // screen is still the root, they wait to go on top of the screen that replaces it.
        val tab = javaClass.getAnnotation(NavigationType::class.java)?.value?.java
        val mine = waitingForContainer.filter { tab != null && it.hasAnnotation(tab) }
        waitingForContainer.removeAll(mine)
        pendingFragments += mine.map { PendingSwap(it, false, FragmentAnimation.SLIDE_RIGHT, it.isSkipOnBack) }
        if (!isAwaitingFirstScreen) showPendingFragments()
    }

    /** True while the temporary initial screen is the root, waiting for the first real screen. */
    private val isAwaitingFirstScreen: Boolean
        get() = initialFragment.isTemporary && rootTag == FragmentNavigator.getFragmentTag(initialFragment.fragment)

    private fun showPendingFragments() {
        val queued = pendingFragments.toList()
        pendingFragments.clear()
        queued.forEach { showFragment(it.fragment, it.popBackStack, it.animation, it.skipOnBack) }
    }

    override fun onStart() {
        super.onStart()
        // Screens asked for while the container's state was saved go up once it is started again.
        if (view != null && !isAwaitingFirstScreen) showPendingFragments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.v("%s view destroyed with %d screens on its stack", fragmentTag, childFragmentManager.backStackEntryCount)
    }

    /**
     * Shows [fragment] in this container. A temporary initial screen still at the root is
     * replaced by it; otherwise [app.navigation2.FragmentSwapAction] pushes it on the child back stack
     * ([popBackStack] clears the stack first).
     */
    @JvmOverloads
    fun showFragment(
        fragment: MBFragment,
        popBackStack: Boolean = false,
        animation: FragmentAnimation = FragmentAnimation.SLIDE_RIGHT,
        skipOnBack: Boolean = fragment.isSkipOnBack
    ) {
        if (!isAdded || view == null || childFragmentManager.isStateSaved) {
            pendingFragments.add(PendingSwap(fragment, popBackStack, animation, skipOnBack))
            return
        }
        val current = currentChildFragment
        if (isAwaitingFirstScreen && current != null && current === initialFragment.fragment &&
            childFragmentManager.backStackEntryCount == 0
        ) {
            rootTag = FragmentNavigator.getFragmentTag(fragment)
            childFragmentManager.beginTransaction()
                .replace(R.id.screen_container, fragment, rootTag)
                .commit()
            showPendingFragments()
            return
        }
        ContainerSwaps.swap(this, fragment, popBackStack, animation, skipOnBack).run()
    }

    /**
     * Pops back to the newest screen of [fragmentClass] on this container's stack, the root
     * included. Returns false when the container holds none.
     */
    fun popToFragment(fragmentClass: Class<out MBFragment>): Boolean {
        if (!isAdded || childFragmentManager.isStateSaved) return false
        val manager = childFragmentManager
        for (i in manager.backStackEntryCount - 1 downTo 0) {
            val name = manager.getBackStackEntryAt(i).name
            if (fragmentClass.isInstance(manager.findFragmentByTag(name))) {
                manager.popBackStack(name, 0)
                return true
            }
        }
        val root = rootTag?.let { manager.findFragmentByTag(it) }
        if (root != null && fragmentClass.isInstance(root)) {
            if (manager.backStackEntryCount > 0) manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            return true
        }
        return false
    }

    /** Takes the container back to its first screen. */
    fun popToRoot() {
        if (!isAdded || childFragmentManager.isStateSaved) return
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    /**
     * Goes back one screen in this container, or to the current screen's parent when it skips
     * on back. Returns false when the container is at its root.
     */
    fun popBackStack(): Boolean {
        if (!isAdded || childFragmentManager.isStateSaved) return false
        val manager = childFragmentManager
        if (manager.backStackEntryCount == 0) return false
        val parentTag = currentChildFragment?.parentTag
        when {
            parentTag == null -> manager.popBackStack()
            (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == parentTag } ->
                manager.popBackStack(parentTag, 0)
            // A parent without an entry is the root: the whole stack goes.
            else -> manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        return true
    }

    private class PendingSwap(
        val fragment: MBFragment,
        val popBackStack: Boolean,
        val animation: FragmentAnimation,
        val skipOnBack: Boolean
    )

    companion object {
        /** Screens waiting for their tab's container, which a tab switch is about to create. */
        private val waitingForContainer = mutableListOf<MBFragment>()

        /** Shows [fragment] in its tab's container once that container comes up. */
        @JvmStatic
        fun showFragmentWhenReady(fragment: MBFragment) {
            waitingForContainer.add(fragment)
        }
    }
}
