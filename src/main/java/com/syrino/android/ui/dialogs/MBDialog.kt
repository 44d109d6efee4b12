package com.syrino.android.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import butterknife.Unbinder
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.ContainerHost
import timber.log.Timber

/**
 * Base of the app's dialog screens. Adds to [MBFragment]:
 * - dismiss listeners, told the dialog's return intent when it goes away;
 * - a dismiss lock ([enableDismiss]): while dismissing is disabled, [dismiss] does nothing;
 * - back handling through [onBackPressed], which by default steps back in the dialog's own
 *   child screens and dismisses the dialog when there are none.
 */
abstract class MBDialog : MBFragment(), ContainerHost {

    /** Views bound with ButterKnife by subclasses; unbound with the view. */
    protected var mUnbinder: Unbinder? = null

    private val dismissListeners = mutableListOf<OnDialogDismissListener>()

    private var dismissEnabled = true

    /** Intent handed to the dismiss listeners. */
    protected var dismissIntent: Intent? = null

    fun addOnDismissListener(listener: OnDialogDismissListener) {
        dismissListeners.add(listener)
    }

    /** Allows or blocks [dismiss]; blocking also keeps back and outside taps from closing it. */
    fun enableDismiss(enable: Boolean) {
        dismissEnabled = enable
        isCancelable = enable
    }

    val isDismissEnabled: Boolean
        get() = dismissEnabled

    /** Shows the dialog on the main activity, now or once it can commit transactions again. */
    override fun show() {
        FragmentNavigator.showDialog(this)
    }

    fun show(manager: FragmentManager) {
        show(manager, fragmentTag)
    }

    /** Closes this dialog on behalf of the screen it hosts. */
    override fun dismissHost() = dismiss()

    override fun dismiss() {
        if (!dismissEnabled) {
            Timber.d("Dismiss of %s ignored: dismissing is disabled", fragmentTag)
            return
        }
        if (!isAdded) {
            return
        }
        if (parentFragmentManager.isStateSaved) {
            super.dismissAllowingStateLoss()
        } else {
            super.dismiss()
        }
    }

    /** Back press inside the dialog: pops its own child screens first, then dismisses it. */
    open fun onBackPressed() {
        if (isAdded && childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            dismiss()
        }
    }

    /**
     * Pops the dialog's child screens back to the one tagged [tag]; with no such screen (or a
     * null tag) all child screens above the first are popped.
     */
    fun popToFragment(tag: String?) {
        if (!isAdded) return
        val manager = childFragmentManager
        val found = tag != null && (0 until manager.backStackEntryCount).any { manager.getBackStackEntryAt(it).name == tag }
        if (found) {
            manager.popBackStack(tag, 0)
        } else if (manager.backStackEntryCount > 0) {
            manager.popBackStack(manager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ComponentDialog(requireContext(), theme)
        dialog.onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                onBackPressed()
            }
        })
        return dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mUnbinder?.unbind()
        mUnbinder = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val intent = dismissIntent
        // Copied: a listener may add another one while being told.
        dismissListeners.toList().forEach { it.onDismiss(intent) }
        dismissListeners.clear()
    }
}
