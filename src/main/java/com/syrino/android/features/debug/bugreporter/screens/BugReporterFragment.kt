/*
 * Builds a form page in code: two themed inputs and a Send button stacked in a padded vertical
 * LinearLayout. Send reads the inputs and rejects a blank summary with an inline error. Otherwise
 * it files a BugReport carrying the AppModel screenshot through JiraFiler.file and closes the
 * parent dialog. Unlike BugReportDialog, it attaches no log and neither touches the filing flag
 * nor clears the screenshot.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.legacy.AppModel
import com.syrino.android.ui.dialogs.MBDialog

/**
 * The bug report form as a page inside a dialog: a summary and a description, filed with the
 * current screenshot through [JiraFiler]. Sending closes the dialog that hosts the page.
 */
class BugReporterFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView; send() reads them through safe calls.
     */
    private var summaryInput: EditText? = null
    private var descriptionInput: EditText? = null

    /** The dialog showing this page; null when the page is shown elsewhere. */
    val hostDialog: MBDialog?
        get() = parentFragment as? MBDialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 16 dp in pixels with the fraction dropped: at density 3 this is 48.
        val padding = (16 * resources.displayMetrics.density).toInt()
        val summary = EditText(context).apply {
            hint = "Summary"
            // Text and hint colours are resolved through MNColor for this context rather than left
            // to the EditText's defaults.
            setTextColor(MNColor.textPrimaryColor.get(context))
            setHintTextColor(MNColor.textTertiaryColor.get(context))
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        val description = EditText(context).apply {
            hint = "What happened, and what did you expect?"
            setTextColor(MNColor.textPrimaryColor.get(context))
            setHintTextColor(MNColor.textTertiaryColor.get(context))
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            minLines = 3
        }
        summaryInput = summary
        descriptionInput = description
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(summary)
            addView(description)
            addView(Button(context).apply {
                text = "Send"
                setOnClickListener { send() }
            })
        }
    }

    /** Files the report when it has a summary, then closes the host dialog. */
    private fun send() {
        // Trimmed before the check, so a summary of only spaces is rejected and nothing is filed.
        val summary = summaryInput?.text?.toString()?.trim().orEmpty()
        if (summary.isEmpty()) {
            summaryInput?.error = "A summary is required"
            return
        }
        val description = descriptionInput?.text?.toString()?.trim().orEmpty()
        // The screenshot is read at the moment Send is tapped and may be null, which BugReport
        // allows.
        JiraFiler.file(BugReport(summary, description, AppModel.getInstance().screenShot))
        // When the parent is not an MBDialog, nothing closes and the filled form stays on screen.
        hostDialog?.dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        summaryInput = null
        descriptionInput = null
    }

    companion object {
        @JvmStatic
        fun create(): BugReporterFragment = BugReporterFragment()
    }
}
