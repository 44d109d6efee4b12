package com.syrino.android.features.welcomechecklist.views.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.ui.dialogs.MBDialog

/**
 * Congratulations for finishing the welcome checklist. [onDismissAction] runs once the dialog
 * goes away, however it is closed (e.g. to leave the checklist screen).
 */
class WelcomeChecklistCompleteDialog : MBDialog() {

    companion object {
        private const val ARG_ON_DISMISS = "on_dismiss"

        @JvmStatic
        fun create(onDismissAction: MNAction?): WelcomeChecklistCompleteDialog =
            WelcomeChecklistCompleteDialog().apply {
                arguments = Bundle().apply { putSerializable(ARG_ON_DISMISS, onDismissAction) }
            }
    }

    private val onDismissAction: MNAction?
        get() = getArgumentSafe<MNAction?>(ARG_ON_DISMISS, null)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply { setText(R.string.welcome_checklist_complete_title) })
            addView(TextView(context).apply {
                setText(R.string.welcome_checklist_complete_message)
                setPadding(0, padding / 2, 0, 0)
            })
            addView(TextView(context).apply {
                setText(R.string.welcome_checklist_complete_done)
                setPadding(0, padding, 0, 0)
                setOnClickListener { dismiss() }
            })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        MNCallback.safeInvoke(onDismissAction)
    }
}
