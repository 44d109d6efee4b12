package com.syrino.android.ui.dialogs

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import timber.log.Timber

/**
 * The app-wide blocking spinner. At most one is shown: [showDark] dims the screen behind it,
 * [showTransparent] leaves the screen visible; [close] (or [hide]) takes it away. It can't be
 * cancelled by the user.
 */
class LoadingDialog : MBDialog() {

    private val isDark: Boolean
        get() = getArgumentSafe(ARGUMENT_DARK, true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(
                ProgressBar(context).apply { isIndeterminate = true },
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Closed while its show was still queued: it goes away at once.
        if (current !== this) {
            dismissAllowingStateLoss()
            return
        }
        dialog?.window?.setBackgroundDrawable(ColorDrawable(if (isDark) DARK_SCRIM else Color.TRANSPARENT))
    }

    /** The back key doesn't close the spinner; the work it waits for does. */
    override fun onBackPressed() {}

    override fun onDestroy() {
        super.onDestroy()
        if (current === this) current = null
    }

    companion object {
        private const val ARGUMENT_DARK = "dark"
        private const val DARK_SCRIM = 0x99000000.toInt()

        private var current: LoadingDialog? = null

        /** Shows the spinner over a dimmed screen. */
        @JvmStatic
        fun showDark() = show(true)

        /** Shows the spinner with the screen behind it left as it is. */
        @JvmStatic
        fun showTransparent() = show(false)

        private fun show(dark: Boolean) {
            val showing = current
            if (showing != null) {
                if (showing.isDark == dark) return
                // Another look was asked for: the old spinner makes way for a new one.
                current = null
                showing.dismiss()
            }
            val dialog = LoadingDialog().apply {
                arguments = Bundle().apply { putBoolean(ARGUMENT_DARK, dark) }
            }
            current = dialog
            Timber.v("Showing loading dialog (dark: %s)", dark)
            dialog.show()
        }

        /** Takes the spinner away, if one is shown or about to be. */
        @JvmStatic
        fun close() {
            val dialog = current ?: return
            current = null
            dialog.dismiss()
        }

        /** Same as [close]: the spinner goes away. */
        @JvmStatic
        fun hide() = close()
    }
}
