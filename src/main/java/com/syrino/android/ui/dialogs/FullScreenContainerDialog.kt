package com.syrino.android.ui.dialogs

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.syrino.android.R
import com.syrino.android.ui.fragments.MBFragment

/**
 * The full-screen dialog that popup screens ([MBFragment.isPopupNavigation]) open in. One is
 * shown at a time; later popup screens are pushed onto it.
 */
class FullScreenContainerDialog : BaseContainerDialog() {

    init {
        startFragment = nextInitialFragment
        nextInitialFragment = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_SyriNo)
        current = this
    }

    override fun onDestroy() {
        super.onDestroy()
        if (current === this) {
            current = null
        }
    }

    companion object {
        private var current: FullScreenContainerDialog? = null

        /** Screen the next dialog made opens with. */
        private var nextInitialFragment: MBFragment? = null

        /** Sets the screen the next [FullScreenContainerDialog] opens with. */
        @JvmStatic
        fun setInitialFragment(fragment: MBFragment) {
            nextInitialFragment = fragment
        }

        /** The dialog on screen, if any. */
        @JvmStatic
        fun getInstance(): FullScreenContainerDialog? = current?.takeIf { it.isAdded && !it.isRemoving }

        @JvmStatic
        fun isShowing(): Boolean = getInstance() != null

        val isShowing: Boolean
            @JvmName("isShowingNow") get() = isShowing()

        /** Closes the dialog on screen, unless it has dismissing disabled. */
        @JvmStatic
        fun dismissIfShowing() {
            getInstance()?.dismiss()
        }

        /**
         * Closes the dialog on screen even when it has dismissing disabled; [immediately] removes
         * it before returning instead of with the next frame.
         */
        @JvmStatic
        @JvmOverloads
        fun forceDismissIfShowing(immediately: Boolean = false) {
            val dialog = getInstance() ?: return
            dialog.enableDismiss(true)
            if (immediately && !dialog.parentFragmentManager.isStateSaved) {
                dialog.dismissNow()
            } else {
                dialog.dismiss()
            }
        }

        /** True when [fragment] is in the dialog on screen above its first screen. */
        @JvmStatic
        fun canNavigateBack(fragment: MBFragment): Boolean {
            val dialog = getInstance() ?: return false
            return fragment.parentFragment === dialog && dialog.childFragmentManager.backStackEntryCount > 0
        }
    }
}
