package com.syrino.android.features.debug.bugreporter

import android.content.Intent
import android.os.Build
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.features.debug.bugreporter.data.BugReport
import timber.log.Timber

/**
 * Files bug reports for the tracker. The filing flag is up from the moment a report is started
 * until its dialog closes, so a second shake does not open a second report.
 */
object JiraFiler {

    @Volatile
    private var filingBug = false

    @JvmStatic
    fun isFilingBug(): Boolean = filingBug

    @JvmStatic
    fun markFilingBug(filing: Boolean) {
        filingBug = filing
    }

    /**
     * Hands [report] to the app the user picks (mail, chat, tracker client) as an issue text:
     * summary as subject; description, device and build details and the text attachments as body.
     */
    @JvmStatic
    fun file(report: BugReport) {
        val body = buildString {
            appendLine(report.description)
            appendLine()
            appendLine("App: ${AppUtil.getVersion()} (${AppUtil.getBuildNumber()})")
            appendLine("Device: ${Build.MANUFACTURER} ${Build.MODEL}, Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})")
            report.attachments.filter { it.isText }.forEach {
                appendLine()
                appendLine("--- ${it.fileName} ---")
                appendLine(it.contentAsText())
            }
        }
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, report.summary)
            .putExtra(Intent.EXTRA_TEXT, body)
        Timber.d("Filing bug \"%s\" with %d attachments", report.summary, report.attachments.size)
        AppUtil.startActivity(Intent.createChooser(send, report.summary))
    }
}
