package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.syrino.android.R
import com.syrino.android.ui.fragments.MBFragment

/**
 * The small dialog that slides up from the bottom of the screen with a short body (a title, a
 * message, a few actions). Its body is a screen set with [setContent] before it is shown;
 * SmallDialogBuilder builds one.
 */
class LegacySmallDialog : BaseContainerDialog() {

    private var dismissOnOutsideClick = true

    /** The screen the dialog shows; must be set before it is shown. */
    fun setContent(fragment: MBFragment) {
        startFragment = fragment
    }

    fun setDismissOnOutsideClick(dismiss: Boolean) {
        dismissOnOutsideClick = dismiss
    }

    override fun dismissOnOutsideClick(): Boolean = dismissOnOutsideClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_SyriNo)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
