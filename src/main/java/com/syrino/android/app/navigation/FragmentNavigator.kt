package com.syrino.android.app.navigation

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.navigation.PendingFragmentNavigation
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.bottom.MainFragmentInterface
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.models.utils.IdFactory
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * The fragment stack of the main activity. Screens are back-stack entries named by their
 * fragment tag; dialogs are shown on the same fragment manager. UI actions that arrive while the
 * activity can't commit transactions (state saved, not yet initialized) are cached and replayed by
 * [resumeCachedActivityUIActions].
 */
object FragmentNavigator {

    private var fragmentManager: FragmentManager? = null

    /** Intent handed to the screen that back navigation returns to next. */
    private var returnIntent: Intent? = null

    /** Navigation queued by a screen that interrupted it; [continueNavigation] runs it. */
    val pendingActions: MutableList<MNAction> = mutableListOf()

    /** UI actions waiting for the main activity to be able to commit fragment transactions. */
    val pendingActivityActions: MutableList<MNAction> = mutableListOf()

    /** Navigation waiting for the main fragment to show. */
    val pendingMainFragmentActions: MutableList<MNAction> = mutableListOf()

    /** Binds the navigator to the main activity's fragment manager. */
    fun initialize(fragmentManager: FragmentManager) {
        this.fragmentManager = fragmentManager
    }

    /** Tag of the fragment, also the name of its back-stack entry. */
    @JvmStatic
    fun getFragmentTag(fragment: Fragment): String =
        (fragment as? MBFragment)?.fragmentTag ?: fragment.javaClass.simpleName

    /**
     * The screen on top of the back stack, or, with an empty back stack, the last added screen
     * that is still on the fragment manager.
     */
    @JvmStatic
    fun getCurrentFragmentNonDialog(): MBFragment? {
        val manager = fragmentManager ?: return null
        val count = manager.backStackEntryCount
        if (count > 0) {
            val name = manager.getBackStackEntryAt(count - 1).name
            (manager.findFragmentByTag(name) as? MBFragment)?.let { return it }
        }
        return manager.fragments.lastOrNull { it is MBFragment && !it.showsDialog && it.isAdded } as? MBFragment
    }

    /**
     * The screen the user sees: a screen shown as a dialog when one is open, otherwise the top of
     * the back stack.
     */
    @JvmStatic
    fun getCurrentFragment(): MBFragment? {
        val manager = fragmentManager ?: return null
        val dialog = manager.fragments.lastOrNull { it is MBFragment && it.showsDialog && it.isAdded && !it.isRemoving }
        return dialog as? MBFragment ?: getCurrentFragmentNonDialog()
    }

    val currentFragment: MBFragment?
        @JvmName("currentFragment") get() = getCurrentFragment()

    @JvmStatic
    fun hasCurrentFragment(): Boolean = getCurrentFragment() != null

    @JvmStatic
    fun getCurrentFragmentTag(): String? = getCurrentFragment()?.fragmentTag

    /** True when a fragment of the class is on the main activity's fragment manager and not leaving. */
    @JvmStatic
    fun isShowingFragment(fragmentClass: Class<out Fragment>): Boolean {
        val manager = fragmentManager ?: return false
        return manager.fragments.any { fragmentClass.isInstance(it) && it.isAdded && !it.isRemoving }
    }

    /**
     * The main activity, which outlives every screen; network calls that must not end with a
     * screen are tied to it.
     */
    @JvmStatic
    fun getSubscriptionHandler(): SubscriptionHandler =
        hostActivity() as? SubscriptionHandler
            ?: throw IllegalStateException("FragmentNavigator has no main activity yet")

    val subscriptionHandler: SubscriptionHandler
        @JvmName("subscriptionHandler") get() = getSubscriptionHandler()

    /**
     * Sets up a screen before it is committed: its skip-on-back flag, and the parent that back
     * navigation returns to. A skip screen after a normal one returns to that one; any screen after
     * a skip screen inherits its parent, so back jumps over the whole run of skip screens.
     */
    @JvmStatic
    fun prepareFragment(fragment: MBFragment, skipOnBack: Boolean) {
        Timber.v("Setting %s to skipOnBack: %s", fragment.fragmentTag, skipOnBack)
        fragment.isSkipOnBack = skipOnBack
        val current = getCurrentFragmentNonDialog()
        if (current == null) {
            Timber.d("Got a null currentFragment in FragmentNavigator.prepareFragment()")
            return
        }
        if (skipOnBack && !current.isSkipOnBack) {
            fragment.parentTag = current.fragmentTag
        } else if (current.isSkipOnBack) {
            fragment.parentTag = current.parentTag
        }
    }

    /**
     * Shows a screen: popup screens open in the full-screen container dialog, screens that belong
     * in the main screen go to its tabs, any other screen is pushed on the main activity's stack
     * in [containerId]. [PendingFragmentNavigation] holds the rules and queues the screen when the
     * main screen or the main activity isn't ready for it yet.
     */
    @JvmStatic
    @JvmOverloads
    fun showFragment(
        fragment: MBFragment,
        clearBackStack: Boolean = false,
        animation: FragmentAnimation = FragmentAnimation.SLIDE_RIGHT,
        containerId: Int = R.id.container_layout,
        skipBackCheck: Boolean = false,
        forceDismiss: Boolean = false,
        dismissListener: OnDialogDismissListener? = null,
    ) {
        // The main screen is the root of the stack: the screens that led to it (splash,
        // onboarding) are cleared, so back from it leaves the app instead of returning to them.
        val clear = clearBackStack || fragment is MainFragmentInterface
        PendingFragmentNavigation(fragment, clear, animation, containerId, skipBackCheck, forceDismiss, dismissListener, SHOW_NOW).run()
    }

    /**
     * Shows a screen that produces a result for the current screen: the current screen is
     * registered as the receiver of the returned request id, and the shown screen finds that id
     * in its arguments under [RESULT_REQUEST_ID] to post its result with
     * [MBFragment.postResult].
     */
    @JvmStatic
    fun showFragmentForResult(fragment: MBFragment): String {
        val requestId = IdFactory.generate(fragment)
        getCurrentFragment()?.prepareForFragmentResult(requestId)
        fragment.arguments = (fragment.arguments ?: Bundle()).apply { putString(RESULT_REQUEST_ID, requestId) }
        showFragment(fragment)
        return requestId
    }

    /** The signed-in main screen, while it is on the main activity's fragment manager. */
    @JvmStatic
    fun getMainFragment(): MainFragmentInterface? {
        val manager = fragmentManager ?: return null
        return manager.fragments.lastOrNull { it is MainFragmentInterface && it.isAdded && !it.isRemoving } as? MainFragmentInterface
    }

    val mainFragment: MainFragmentInterface?
        @JvmName("mainFragment") get() = getMainFragment()

    /** True while the main screen is the screen on top of the stack and has its view. */
    @JvmStatic
    fun isMainFragmentShowing(): Boolean {
        val current = getCurrentFragmentNonDialog()
        return current is MainFragmentInterface && current.isViewAvailable()
    }

    val isMainFragmentShowing: Boolean
        @JvmName("mainFragmentShowing") get() = isMainFragmentShowing()

    /** Runs the navigation that waited for the main screen; the main screen calls it once it shows. */
    @JvmStatic
    fun resumePendingMainFragmentActions() {
        runAll(pendingMainFragmentActions)
    }

    /** Shows a dialog now, or once the main activity can commit transactions again. */
    @JvmStatic
    fun showDialog(dialog: DialogFragment) {
        val manager = fragmentManager
        if (manager == null || manager.isStateSaved || manager.isDestroyed) {
            pendingActivityActions.add(MNAction { showDialog(dialog) })
            return
        }
        dialog.show(manager, getFragmentTag(dialog))
    }

    /** The intent the next screen returned to by [handleBackPressed] receives. */
    @JvmStatic
    fun setReturnIntent(intent: Intent?) {
        returnIntent = intent
    }

    /**
     * Goes back one screen, or to the current screen's parent when it has one (jumping over
     * skip-on-back screens). The screen returned to gets the return intent, if one was set. On the
     * root screen (the only back-stack entry), the app goes to the background.
     */
    @JvmStatic
    fun handleBackPressed() {
        val manager = fragmentManager ?: return
        if (manager.isStateSaved || manager.isDestroyed) {
            pendingActivityActions.add(MNAction { handleBackPressed() })
            return
        }
        // The first entry is the root screen (the main screen, or the first onboarding screen);
        // under it is only the splash, so back from it sends the app to the background.
        if (manager.backStackEntryCount <= 1) {
            hostActivity()?.moveTaskToBack(true)
            return
        }
        val parentTag = getCurrentFragmentNonDialog()?.parentTag
        val popped = when {
            parentTag == null -> manager.popBackStackImmediate()
            // The entries above the parent's go; the parent stays on top.
            (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == parentTag } ->
                manager.popBackStackImmediate(parentTag, 0)
            // A parent that has no entry is the main screen under the stack: the whole stack goes.
            else -> manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
        if (!popped) {
            Timber.w("Back navigation popped nothing")
            return
        }
        val intent = returnIntent ?: return
        returnIntent = null
        getCurrentFragment()?.updateViewIfReady(intent)
    }

    /** Runs the navigation that an interrupting screen queued in [pendingActions]. */
    @JvmStatic
    fun continueNavigation() {
        runAll(pendingActions)
    }

    /** Replays the UI actions cached while the main activity couldn't commit transactions. */
    @JvmStatic
    fun resumeCachedActivityUIActions() {
        runAll(pendingActivityActions)
    }

    private fun runAll(actions: MutableList<MNAction>) {
        // Copied first: an action may queue again while the list is being run.
        val toRun = actions.toList()
        actions.clear()
        toRun.forEach { it.run() }
    }

    /** [PendingFragmentNavigation]'s kind that runs the show logic right away. */
    private const val SHOW_NOW = 0

    /** Argument key of the request id a screen shown with [showFragmentForResult] posts its result under. */
    const val RESULT_REQUEST_ID = "result_request_id"

    private fun hostActivity(): FragmentActivity? =
        fragmentManager?.fragments?.firstNotNullOfOrNull { it.activity }
}
