/*
 * Builds the whole form in code inside a ScrollView: a title, the current screenshot if AppModel
 * holds one, the two inputs, a 200 dp frame hosting the LogsFragment child, and Cancel and Send
 * buttons. The filing flag goes up in onCreate and down in onDismiss, bracketing the dialog's
 * life. Send checks the summary, builds the report with the screenshot and the log text, files it,
 * then dismisses, which in turn clears the screenshot.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.callbacks2.DispatchingConsumer
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.features.debug.bugreporter.data.BugAttachment
import com.syrino.android.features.debug.bugreporter.data.BugReport
import com.syrino.android.legacy.AppModel
import com.syrino.android.ui.dialogs.MBDialog
import kotlin.jvm.internal.Ref

/**
 * The bug report form opened by a shake: the screenshot taken just before, a summary, a
 * description and the app's log (its package's [LogsFragment]). Send files the report, the log
 * attached, through [JiraFiler]; closing the dialog in any way clears
 * the filing flag and the screenshot so the next shake can start a new report.
 */
class BugReportDialog : MBDialog() {

    /**
     * Held so send() can read the inputs after the view is built. They are cleared in
     * onDestroyView so the dialog does not keep a destroyed view tree.
     */
    private var summaryInput: EditText? = null
    private var descriptionInput: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        JiraFiler.markFilingBug(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val padding = dp(16)
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        form.addView(TextView(context).apply {
            text = "Report a bug"
            textSize = 20f
        })
        // With no screenshot there is no image row, and the form goes straight from the title to
        // the inputs.
        AppModel.getInstance().screenShot?.let { screenshot ->
            form.addView(ImageView(context).apply {
                setImageBitmap(screenshot)
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)))
        }
        val summary = EditText(context).apply {
            hint = "Summary"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        }
        val description = EditText(context).apply {
            hint = "What happened, and what did you expect?"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            minLines = 3
        }
        form.addView(summary)
        form.addView(description)
        // This frame's id is the container onViewCreated places the LogsFragment in, so the frame
        // must exist before that runs.
        form.addView(FrameLayout(context).apply { id = R.id.bug_report_logs }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)))
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        buttons.addView(Button(context).apply {
            text = "Cancel"
            setOnClickListener { dismiss() }
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(Button(context).apply {
            text = "Send"
            setOnClickListener { send() }
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        form.addView(buttons)
        summaryInput = summary
        descriptionInput = description
        return ScrollView(context).apply { addView(form) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On recreation the fragment manager restores the LogsFragment under its tag by itself, so
        // adding it again would put a second one in the frame.
        if (savedInstanceState == null) childFragmentManager.beginTransaction().replace(R.id.bug_report_logs, LogsFragment(), LOGS).commit()
    }

    private fun send() {
        // The summary is trimmed, so a summary of only spaces counts as empty: the input shows an
        // error, and the dialog stays open with nothing filed.
        val summary = summaryInput?.text?.toString()?.trim().orEmpty()
        if (summary.isEmpty()) {
            summaryInput?.error = "A summary is required"
            return
        }
        val description = descriptionInput?.text?.toString()?.trim().orEmpty()
        // The report takes the screenshot now, before dismiss() clears it in onDismiss. When a
        // LogsFragment is found under its tag, its text goes as logs.txt to a DispatchingConsumer
        // built on the report, before the report is filed.
        val report = BugReport(summary, description, AppModel.getInstance().screenShot)
        (childFragmentManager.findFragmentByTag(LOGS) as? LogsFragment)?.let { DispatchingConsumer(report, Ref.IntRef(), 4, MNAction { }).accept(BugAttachment.createTextFile("logs.txt", it.logsText())) }
        JiraFiler.file(report)
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        summaryInput = null
        descriptionInput = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs however the dialog closes, whether through Cancel, Send or any other way, so a
        // later report never shows this one's screenshot.
        AppModel.getInstance().screenShot = null
        JiraFiler.markFilingBug(false)
    }

    /**
     * Converts dp to pixels, dropping the fraction: at density 2.75, 16 becomes 44 and 200 becomes
     * 550.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private companion object {
        const val LOGS = "logs"
    }
}
