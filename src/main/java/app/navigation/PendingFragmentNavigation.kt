/*
 * Carries everything needed to show one fragment and performs the navigation when run, or queues a
 * copy of itself when the target host is not ready. With the initial kind it picks a route: popup
 * fragments go into the full-screen container dialog, main-fragment fragments go to the main
 * fragment, and the rest are committed through the main activity's fragment manager. When the main
 * fragment or an active main activity is missing, a copy with a replay kind is added to the
 * matching pending list in FragmentNavigator. Replay kinds pass the stored arguments back to
 * FragmentNavigator.showFragment.
 */
package app.navigation

import androidx.fragment.app.FragmentManager
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.extensions.findFragmentByClass
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.MBDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import timber.log.Timber
import java.io.Serializable

/**
 * A fragment navigation action. [PENDING_NAV] runs the show logic; the other kinds
 * replay a navigation that was queued until the main fragment or the main activity
 * was ready.
 */
class PendingFragmentNavigation(
    val fragment: MBFragment,
    val clearBackStack: Boolean,
    val animation: FragmentAnimation,
    val containerId: Int,
    val skipBackCheck: Boolean,
    val forceDismiss: Boolean,
    val dismissListener: OnDialogDismissListener?,
    val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            PENDING_NAV -> {
                // Merges the caller's flag with the fragment's own, and this merged value is what
                // any queued copy stores as skipBackCheck.
                val skipOnBack = skipBackCheck || fragment.isSkipOnBack
                // The drawer is closed only when the main activity has been set up.
                if (MBApplication.isMainActivityInitialized) {
                    MBApplication.mainActivity.closeDrawer(true)
                }
                if (fragment.isPopupNavigation()) {
                    FragmentNavigator.prepareFragment(fragment, skipOnBack)
                    // An open container dialog takes the fragment onto its own stack; otherwise a
                    // new dialog is created with this fragment as its first.
                    if (FullScreenContainerDialog.isShowing) {
                        dismissListener?.let { FullScreenContainerDialog.getInstance()?.addOnDismissListener(it) }
                        FullScreenContainerDialog.getInstance()
                            ?.pushFragment(fragment, !skipOnBack, FragmentAnimation.SLIDE_RIGHT, skipOnBack)
                    } else {
                        // The initial fragment is set before the dialog is constructed and shown.
                        FullScreenContainerDialog.setInitialFragment(fragment)
                        val dialog: MBDialog = FullScreenContainerDialog()
                        dismissListener?.let { dialog.addOnDismissListener(it) }
                        dialog.addOnDismissListener(OnDialogDismissListener { })
                        FragmentNavigator.showDialog(dialog)
                    }
                } else if (fragment.shouldDisplayInMainFragment()) {
                    // Display in the main fragment content area
                    if (FragmentNavigator.isMainFragmentShowing) {
                        FragmentNavigator.mainFragment?.handleShowChildFragment(fragment)
                        FullScreenContainerDialog.dismissIfShowing()
                    } else {
                        // Queued so the navigation is replayed once the main fragment is showing.
                        FragmentNavigator.pendingMainFragmentActions.add(PendingFragmentNavigation(fragment, clearBackStack, animation, containerId, skipOnBack, forceDismiss, dismissListener, PENDING_MAIN_REPLACE))
                    }
                } else {
                    if (MBApplication.isMainActivityInitialized && MBApplication.mainActivity.isActive()) {
                        // forceDismiss selects the forced dismissal of any open container dialog.
                        if (forceDismiss) {
                            FullScreenContainerDialog.forceDismissIfShowing(true)
                        } else {
                            FullScreenContainerDialog.dismissIfShowing()
                        }
                        // For single-instance fragments, an existing instance of the same class is
                        // brought back by popping to its tag with flag 0, which keeps that entry,
                        // and the new fragment is not added.
                        if (fragment.isSingleBackstackInstance) {
                            val existingFragment = MBApplication.mainActivity.supportFragmentManager.findFragmentByClass(fragment.javaClass)
                            if (existingFragment != null) {
                                MBApplication.mainActivity.supportFragmentManager.popBackStack(FragmentNavigator.getFragmentTag(existingFragment), 0)
                                Timber.d("Found instance of %s in backstack, popping back!", fragment.fragmentTag)
                                return
                            }
                        }
                        val activity = MBApplication.mainActivity.apply {
                            if (clearBackStack) {
                                // Popping the whole stack can throw IllegalStateException, for
                                // example after the activity has saved its state; the error is
                                // logged and navigation continues.
                                try {
                                    supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                                } catch (e: IllegalStateException) {
                                    Timber.e(e)
                                }
                            }
                        }
                        // The same tag names both the fragment and its back stack entry, so
                        // popping by tag, as in the single-instance path, finds it;
                        // prepareFragment runs before commit.
                        val transaction = activity.supportFragmentManager.beginTransaction()
                        AnimationHelper.setFragmentAnimation(transaction, animation)
                        transaction.replace(containerId, fragment, FragmentNavigator.getFragmentTag(fragment))
                        transaction.addToBackStack(FragmentNavigator.getFragmentTag(fragment))
                        FragmentNavigator.prepareFragment(fragment, skipOnBack)
                        transaction.commit()
                    } else {
                        // Without an initialized, active main activity, the navigation is queued
                        // as a PENDING_SHOW copy.
                        FragmentNavigator.pendingActivityActions.add(PendingFragmentNavigation(fragment, clearBackStack, animation, containerId, skipOnBack, forceDismiss, dismissListener, PENDING_SHOW))
                    }
                }
            }
            PENDING_MAIN_REPLACE -> {
                FragmentNavigator.showFragment(
                    fragment, clearBackStack, animation,
                    containerId, skipBackCheck, forceDismiss, dismissListener
                )
            }
            else -> {
                // Any kind other than the two above, including PENDING_SHOW, replays exactly as
                // PENDING_MAIN_REPLACE does.
                FragmentNavigator.showFragment(
                    fragment, clearBackStack, animation,
                    containerId, skipBackCheck, forceDismiss, dismissListener
                )
            }
        }
    }

    companion object {
        /**
         * Values for kind. The constructor accepts any Int, and only PENDING_NAV runs the routing
         * logic above.
         */
        private const val PENDING_NAV = 0
        private const val PENDING_MAIN_REPLACE = 1
        private const val PENDING_SHOW = 2
    }
}
