package com.syrino.android.ui.fragments

import com.syrino.android.features.drawer.constants.ShowDrawerButton
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.analytics.ViewScreenAnalyticsEventModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.app.navigation.FragmentNavigator
import android.content.Context
import androidx.fragment.app.FragmentManager
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.drawer.pages.NavigationDrawerViewModel
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.navigation.SingleInstanceNavigation
import com.syrino.android.features.bottomtabs.api.ChatNavigation
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.bottomtabs.api.NotificationNavigation
import com.syrino.android.features.bottomtabs.api.ProfileNavigation
import com.syrino.android.features.bottomtabs.api.SearchNavigation
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.UUID
import timber.log.Timber

/**
 * Base of the app's screens. Holds what the fragment navigator needs to keep its back stack:
 * a tag unique to the instance (also the name of its back-stack entry), the skip-on-back flag and
 * the tag of the screen that back navigation returns to.
 *
 * It is a DialogFragment so that [com.syrino.android.ui.dialogs.MBDialog] screens share this base;
 * a screen added to a container (non-zero container id) is laid out in place, not as a dialog, and
 * so is a pager's page (which its FragmentStateAdapter adds with no container, tagged "f" and its item id).
 *
 * Results between screens: a screen that waits for a result calls [prepareForFragmentResult]
 * with a request id; whoever produces the result calls [postResult] or [postOrUpdateResult] with
 * that id, and the waiting screen gets [onFragmentResult] once it is resumed.
 */
abstract class MBFragment : DialogFragment(), SubscriptionHandler {

    private var tag: String? = null

    /** Unique per instance and kept across re-creation, so back-stack entries can be found by it. */
    val fragmentTag: String
        get() = tag ?: "${javaClass.simpleName}:${UUID.randomUUID()}".also { tag = it }

    /** When true, back navigation jumps over this screen to [parentTag]. */
    open var isSkipOnBack: Boolean = false

    /** Tag of the screen that back navigation returns to when it skips a run of screens. */
    var parentTag: String? = null

    /** A screen class annotated [SingleInstanceNavigation] is on the back stack at most once. */
    val isSingleBackstackInstance: Boolean
        get() = hasAnnotation(SingleInstanceNavigation::class.java)

    fun hasAnnotation(annotationClass: Class<out Annotation>): Boolean =
        javaClass.isAnnotationPresent(annotationClass)

    /** A popup screen is shown in the full-screen container dialog instead of the main stack. */
    open fun isPopupNavigation(): Boolean = false

    /** Shows this screen where it belongs (see [FragmentNavigator.showFragment]). */
    open fun show() {
        FragmentNavigator.showFragment(this)
    }

    /** A screen that shows the drawer button instead of back in its title bar. */
    open fun hasDrawerButton(): Boolean = hasAnnotation(ShowDrawerButton::class.java)

    /**
     * A screen shown as a child of the main (tabbed) fragment instead of on the activity stack:
     * one whose class carries a tab navigation annotation (the tab it shows in).
     */
    open fun shouldDisplayInMainFragment(): Boolean =
        listOf(FeedNavigation::class.java, ChatNavigation::class.java, SearchNavigation::class.java,
            NotificationNavigation::class.java, ProfileNavigation::class.java).any { hasAnnotation(it) }

    /** Whether the drawer's selected item is cleared when this screen pauses. */
    open fun shouldUnselectDrawerOnPause(): Boolean = true

    /** True while the screen is resumed, i.e. the one the user interacts with. */
    val isInForeground: Boolean
        get() = isAdded && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /** Handler for the result of the next activity this screen starts for a result. */
    private var activityResultHandler: MNTriConsumer<Int, Int, Intent?>? = null

    fun setActivityResultHandler(handler: MNTriConsumer<Int, Int, Intent?>?) {
        activityResultHandler = handler
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        activityResultHandler?.accept(requestCode, resultCode, data)
    }

    /**
     * Reads an argument, or [default] when it is missing. The value is not checked against
     * [default]'s class: an argument of an interface type (a consumer) is another class than its
     * default.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getArgumentSafe(key: String, default: T): T {
        @Suppress("DEPRECATION")
        return (arguments?.get(key) ?: return default) as T
    }

    /** Registers this screen as the receiver of the result posted under [requestId]. */
    fun prepareForFragmentResult(requestId: String) {
        resultReceivers[requestId] = fragmentTag
    }

    /** Receives a result posted under an id this screen registered with [prepareForFragmentResult]. */
    open fun onFragmentResult(requestId: String, result: Serializable?) {
        Timber.d("%s got result for %s", fragmentTag, requestId)
    }

    /** Hands this screen the results posted for it while it wasn't resumed. */
    private fun deliverPendingResults() {
        val mine = resultReceivers.filterValues { it == fragmentTag }.keys.filter { pendingResults.containsKey(it) }
        mine.forEach { requestId ->
            val result = pendingResults.remove(requestId)
            resultReceivers.remove(requestId)
            onFragmentResult(requestId, result)
        }
    }

    /**
     * Gives the window the status bar colour of the activity theme again, e.g. after the drawer
     * painted over it.
     */
    open fun paintStatusBarIfNeeded() {
        val activity = activity ?: return
        val value = TypedValue()
        if (activity.theme.resolveAttribute(android.R.attr.statusBarColor, value, true) &&
            value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT
        ) {
            activity.window.statusBarColor = value.data
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (parentFragment != null && getTag()?.matches(Regex("f\\d+")) == true) showsDialog = false
        savedInstanceState?.let {
            tag = it.getString(KEY_FRAGMENT_TAG) ?: tag
            parentTag = it.getString(KEY_PARENT_TAG)
            isSkipOnBack = it.getBoolean(KEY_SKIP_ON_BACK, isSkipOnBack)
        }
        liveFragments[fragmentTag] = WeakReference(this)
    }

    /**
     * Leaves this screen: a dialog is dismissed, the screen on top goes back as the back button
     * would, and a screen under others is taken out of the back stack with what is above it.
     */
    fun popThis() {
        if (showsDialog && dialog != null) {
            dismissAllowingStateLoss()
            return
        }
        if (FragmentNavigator.getCurrentFragment() === this) {
            FragmentNavigator.handleBackPressed()
            return
        }
        val manager = if (isAdded) parentFragmentManager else return
        if (!manager.isStateSaved) manager.popBackStack(fragmentTag, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    /** Leaves this screen ([popThis]), then runs [onExited] (e.g. the navigation it held up). */
    @JvmOverloads
    fun exit(onExited: MNAction? = null) {
        popThis()
        MNCallback.safeInvoke(onExited)
    }

    /** Closes this popup screen, as its close or keep button does. */
    fun finishPopup() {
        popThis()
    }

    /** Closes the app's loading dialog, if one shows. */
    fun dismissLoadingDialog() {
        LoadingDialog.close()
    }

    /** The screen view this screen logs each time it comes to the front; null logs none. */
    open val viewScreenAnalyticsEventModel: ViewScreenAnalyticsEventModel?
        get() = null

    override fun onResume() {
        super.onResume()
        deliverPendingResults()
        viewScreenAnalyticsEventModel?.logEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (liveFragments[fragmentTag]?.get() === this) {
            liveFragments.remove(fragmentTag)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_FRAGMENT_TAG, fragmentTag)
        outState.putString(KEY_PARENT_TAG, parentTag)
        outState.putBoolean(KEY_SKIP_ON_BACK, isSkipOnBack)
    }

    /**
     * Called with a result intent when the screen becomes current again; the screen refreshes only
     * once its view exists.
     */
    fun updateViewIfReady(data: Intent) {
        if (isViewAvailable()) {
            onUpdateFragmentView(data)
        }
    }

    /** Refreshes the view from a result intent; screens that take results override it. */
    open fun onUpdateFragmentView(data: Intent) {}

    override fun getViewContext(): Context = requireContext()

    override fun isViewAvailable(): Boolean = isAdded && view != null

    /** A dimension resource in pixels. */
    fun resolveDimen(@DimenRes dimenRes: Int): Int = resources.getDimensionPixelSize(dimenRes)

    /** Runs [action] on the main thread after the current frame, if the screen still has its view then. */
    fun post(action: Runnable) {
        mainHandler.post { if (isViewAvailable()) action.run() }
    }

    /** Runs [action] on the main thread after [delayMillis], if the screen still has its view then. */
    fun runWithDelay(delayMillis: Long, action: Runnable) {
        mainHandler.postDelayed({ if (isViewAvailable()) action.run() }, delayMillis)
    }

    override fun checkSelfPermission(permission: String): Int =
        ContextCompat.checkSelfPermission(requireContext(), permission)

    /**
     * The home navigation drawer's state, the one the main screen holds; null while no main
     * screen is shown, e.g. during onboarding.
     */
    open val navigationDrawerViewModel: NavigationDrawerViewModel?
        get() = activity?.supportFragmentManager?.fragments
            ?.firstNotNullOfOrNull { it as? MainFragment }
            ?.navigationDrawerViewModel

    companion object {
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /** Request id -> tag of the screen waiting for that result. */
        private val resultReceivers = mutableMapOf<String, String>()

        /** Request id -> result posted but not yet delivered. */
        private val pendingResults = mutableMapOf<String, Serializable?>()

        /** Tag -> the screen instance currently holding it. */
        private val liveFragments = mutableMapOf<String, WeakReference<MBFragment>>()

        /**
         * Posts a result for [requestId]. A result already waiting for that id is kept (the first
         * one wins); use [postOrUpdateResult] to replace it.
         */
        @JvmStatic
        fun postResult(requestId: String, result: Serializable?) {
            if (pendingResults.containsKey(requestId)) {
                Timber.w("A result for %s is already pending, dropping the new one", requestId)
                return
            }
            post(requestId, result)
        }

        /** Posts a result for [requestId], replacing one that is still waiting to be delivered. */
        @JvmStatic
        fun postOrUpdateResult(requestId: String, result: Serializable?) {
            post(requestId, result)
        }

        private fun post(requestId: String, result: Serializable?) {
            val receiverTag = resultReceivers[requestId]
            if (receiverTag == null) {
                Timber.w("No screen waits for result %s", requestId)
                return
            }
            pendingResults[requestId] = result
            // A resumed receiver gets it now; any other gets it on its next resume.
            liveFragments[receiverTag]?.get()?.takeIf { it.isInForeground }?.deliverPendingResults()
        }

        private const val KEY_FRAGMENT_TAG = "MBFragment::fragment_tag"
        private const val KEY_PARENT_TAG = "MBFragment::parent_tag"
        private const val KEY_SKIP_ON_BACK = "MBFragment::skip_on_back"
    }
}
