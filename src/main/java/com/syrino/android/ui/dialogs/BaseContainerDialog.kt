package com.syrino.android.ui.dialogs

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.OnBackInterceptListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.AnimationHelper
import timber.log.Timber

/**
 * A dialog that hosts its own stack of screens in a container (R.id.screen_container): it opens
 * with an initial screen and [pushFragment] adds more on top; back steps through them.
 */
abstract class BaseContainerDialog : MBDialog() {

    /** Screen shown first; taken when the container view is made. */
    protected var startFragment: MBFragment? = null

    /** Work waiting for the container to exist. */
    private val pendingContainerActions = mutableListOf<MNAction>()

    /** The intent the dismiss listeners get when this dialog goes away. */
    fun setReturnIntent(intent: Intent?) {
        dismissIntent = intent
    }

    /** Whether a tap outside the dialog's content closes it. */
    open fun dismissOnOutsideClick(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply {
            id = R.id.screen_container
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(dismissOnOutsideClick())
        val initial = startFragment
        if (savedInstanceState == null && initial != null) {
            startFragment = null
            childFragmentManager.beginTransaction()
                .replace(R.id.screen_container, initial, FragmentNavigator.getFragmentTag(initial))
                .commitNow()
        }
        val actions = pendingContainerActions.toList()
        pendingContainerActions.clear()
        actions.forEach { it.run() }
    }

    /** Runs [action] once the container exists (at once when it already does). */
    private fun runWhenContainerReady(action: MNAction) {
        if (isViewAvailable()) {
            action.run()
        } else {
            pendingContainerActions.add(action)
        }
    }

    /** The screen on top of this dialog's stack. */
    val currentChildFragment: MBFragment?
        get() = if (isAdded) childFragmentManager.findFragmentById(R.id.screen_container) as? MBFragment else null

    /**
     * Puts [fragment] on top of the dialog's screens. With [addToBackStack] back returns to the
     * screen below; [skipOnBack] makes back jump over it.
     */
    fun pushFragment(fragment: MBFragment, addToBackStack: Boolean, animation: FragmentAnimation, skipOnBack: Boolean) {
        runWhenContainerReady {
            if (childFragmentManager.isStateSaved) {
                Timber.w("Can't push %s: state already saved", fragment.fragmentTag)
                return@runWhenContainerReady
            }
            fragment.isSkipOnBack = skipOnBack
            currentChildFragment?.let { current ->
                if (skipOnBack && !current.isSkipOnBack) {
                    fragment.parentTag = current.fragmentTag
                } else if (current.isSkipOnBack) {
                    fragment.parentTag = current.parentTag
                }
            }
            val transaction = childFragmentManager.beginTransaction()
            AnimationHelper.setFragmentAnimation(transaction, animation)
            transaction.replace(R.id.screen_container, fragment, FragmentNavigator.getFragmentTag(fragment))
            if (addToBackStack) {
                transaction.addToBackStack(FragmentNavigator.getFragmentTag(fragment))
            }
            transaction.commit()
        }
    }

    /**
     * Back in the dialog: the current screen looks first (an [OnBackInterceptListener]), then to its
     * parent when it has one, else one screen back.
     */
    override fun onBackPressed() {
        if ((currentChildFragment as? OnBackInterceptListener)?.onBackPressed() == true) return
        val parentTag = currentChildFragment?.parentTag
        if (parentTag != null && isAdded && childFragmentManager.backStackEntryCount > 0) {
            popToFragment(parentTag)
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /** Runs [action] against [dialog]'s container once it exists. */
        @JvmStatic
        fun runContainerAction(dialog: BaseContainerDialog, action: MNAction) {
            dialog.runWhenContainerReady(action)
        }
    }
}
