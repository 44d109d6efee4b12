/*
 * A full-screen console with a ScrollView of ConsoleView output as the body and a single-line
 * EditText as the footer. Each sent line goes to DebugConsole.execute with this fragment as host.
 * The whole output is then redrawn from DebugConsole.output and scrolled to its end.
 */
package com.syrino.android.features.debug.console.screens

import android.content.Context
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ScrollView
import com.syrino.android.features.debug.console.DebugConsole
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.ConsoleView

/** The in-app debug console: the console's output above a command line. */
class DebugConsoleFragment : FullComponentFragment()
{
    lateinit var console: ConsoleView
        private set

    private var scroller: ScrollView? = null


    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        // setup does nothing after its first run, so each new console screen can call it.
        DebugConsole.setup()
        console = ConsoleView(requireContext())
        val scroll = ScrollView(requireContext()).apply { addView(console) }
        scroller = scroll
        addBodyComponent(ViewComponent(scroll))

        val input = EditText(requireContext()).apply {
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEND
            // Both the keyboard's send action and a hardware Enter key-down count as a send, and
            // the returned flag tells the editor whether the event was consumed.
            setOnEditorActionListener { field, actionId, event ->
                val send = actionId == EditorInfo.IME_ACTION_SEND ||
                        (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
                if (send) {
                    val command = field.text.toString()
                    // The field is cleared on every send, but a blank line runs nothing.
                    field.text = null
                    if (command.isNotBlank()) {
                        DebugConsole.execute(viewContext, command, this@DebugConsoleFragment)
                        refreshOutput(true)
                    }
                }
                send
            }
        }
        // Text entered into the console (a paste) goes to the command line.
        console.onInput = { text -> input.append(text) }
        addFooterComponent(ViewComponent(input))
        refreshOutput(true)
    }

    /** Shows the console's output again; [scrollToEnd] brings its last line into view. */
    fun refreshOutput(scrollToEnd: Boolean)
    {
        // Calls made before onSetupComponents has built the view do nothing.
        if (!::console.isInitialized) return
        // The view is cleared and rewritten in full because output is a snapshot of every line,
        // not only the new ones.
        console.clear()
        DebugConsole.output.forEach { console.writeLine(it) }
        // The scroll is posted so that it runs after the new lines are laid out.
        if (scrollToEnd) scroller?.post { scroller?.fullScroll(ScrollView.FOCUS_DOWN) }
    }
}
