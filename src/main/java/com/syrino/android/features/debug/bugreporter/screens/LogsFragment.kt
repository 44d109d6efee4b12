/*
 * A debug page that dumps this process's logcat output into a list of selectable text rows under
 * two text-size buttons. Once the view exists, the log is read on the IO dispatcher and the lines
 * go, with the shared adapter, to ViewBinderLambda kind 18 on the main thread. LogsAdapter holds
 * the lines and one text size for every row, and a size change rebinds all rows.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.os.Bundle
import android.os.Process
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callbacks3.ViewBinderLambda
import debug.logs.LogsTextSizeClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/** The bug reporter's log page: this process's log lines, with buttons to shrink or grow the text. */
class LogsFragment : Fragment() {

    /**
     * One adapter per fragment, handed to the list and both button listeners and read by logsText,
     * so all of them see the same lines and size.
     */
    private val adapter = LogsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val buttons = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }
        buttons.addView(Button(context).apply {
            text = "A-"
            setOnClickListener(LogsTextSizeClickListener(adapter, 0))
        })
        buttons.addView(Button(context).apply {
            text = "A+"
            setOnClickListener(LogsTextSizeClickListener(adapter, 1))
        })
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // Qualified because inside apply a bare adapter names the RecyclerView's own property.
            adapter = this@LogsFragment.adapter
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(buttons)
            // Height 0 with weight 1 lets the list take all the height left under the button row.
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The read runs in the view's lifecycle scope, so it is cancelled if the view goes away
        // before it ends.
        viewLifecycleOwner.lifecycleScope.launch {
            ViewBinderLambda(adapter, 18).invoke(withContext(Dispatchers.IO) { readProcessLog() })
        }
    }

    /** The lines the page shows, one a line. */
    fun logsText(): String = adapter.logs.joinToString("\n")

    /** The log lines this process has written, oldest first; empty when the log can't be read. */
    private fun readProcessLog(): List<String> = try {
        // -d dumps the buffer and exits, -v time adds timestamps, and --pid keeps only this
        // process's lines; stderr is merged so logcat's own errors arrive as lines.
        val logcat = ProcessBuilder("logcat", "-d", "-v", "time", "--pid=${Process.myPid()}")
            .redirectErrorStream(true)
            .start()
        logcat.inputStream.bufferedReader().useLines { it.toList() }
    } catch (e: Exception) {
        Timber.w(e, "Could not read the log")
        emptyList()
    }

    /** One row per log line, all in one text size the buttons change. */
    class LogsAdapter : RecyclerView.Adapter<LogsAdapter.LineHolder>() {

        var logs: List<*> = emptyList<String>()

        private var textSizeSp = DEFAULT_TEXT_SIZE_SP

        fun lowerTextSize() = setTextSize(textSizeSp - 1f)

        fun increaseTextSize() = setTextSize(textSizeSp + 1f)

        private fun setTextSize(sizeSp: Float) {
            // Sizes are clamped to 6..24 sp, and an unchanged size skips the rebind: at 24,
            // increaseTextSize asks for 25, gets 24 and does nothing.
            val size = sizeSp.coerceIn(MIN_TEXT_SIZE_SP, MAX_TEXT_SIZE_SP)
            if (size == textSizeSp) return
            textSizeSp = size
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = logs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineHolder =
            LineHolder(TextView(parent.context).apply { setTextIsSelectable(true) })

        override fun onBindViewHolder(holder: LineHolder, position: Int) {
            holder.text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
            // Items are untyped; each is shown through toString, and a null one as empty text.
            holder.text.text = logs[position]?.toString().orEmpty()
        }

        class LineHolder(val text: TextView) : RecyclerView.ViewHolder(text)

        private companion object {
            const val DEFAULT_TEXT_SIZE_SP = 11f
            const val MIN_TEXT_SIZE_SP = 6f
            const val MAX_TEXT_SIZE_SP = 24f
        }
    }
}
