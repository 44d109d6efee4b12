package com.syrino.android.features.debug.console

import android.content.Context
import android.os.Build
import androidx.fragment.app.Fragment
import com.syrino.android.app.managers.AppUtil
import timber.log.Timber

/**
 * The in-app debug console (debug builds): a set of named commands and the text they print.
 * A command line is the command name followed by its arguments, split on blanks. The console
 * screen shows [output] and calls [execute] with each line the user enters.
 */
object DebugConsole {

    /** A console command; it gets the screen's context, the arguments and the screen itself. */
    fun interface Command {
        fun run(context: Context, args: List<String>, host: Fragment?)
    }

    private class Entry(val help: String, val command: Command)

    private val commands = sortedMapOf<String, Entry>()
    private val lines = mutableListOf<String>()

    /** Everything printed so far, oldest first. */
    val output: List<String>
        get() = synchronized(lines) { lines.toList() }

    /** Registers the built-in commands; calling it again changes nothing. */
    @JvmStatic
    fun setup() {
        if (commands.isNotEmpty()) return
        register("help", "lists the commands") { _, _, _ ->
            commands.forEach { (name, entry) -> print("$name - ${entry.help}") }
        }
        register("clear", "clears the output") { _, _, _ -> synchronized(lines) { lines.clear() } }
        register("echo", "prints its arguments") { _, args, _ -> print(args.joinToString(" ")) }
        register("version", "prints app, build and device") { _, _, _ ->
            print("${AppUtil.getVersion()} (${AppUtil.getBuildNumber()}) on ${Build.MODEL}, API ${Build.VERSION.SDK_INT}")
        }
        register("memory", "prints the heap in use") { _, _, _ ->
            val runtime = Runtime.getRuntime()
            val usedMb = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024)
            print("heap: $usedMb of ${runtime.maxMemory() / (1024 * 1024)} MB")
        }
        register("close", "closes the console") { _, _, host ->
            host?.parentFragmentManager?.beginTransaction()?.remove(host)?.commitAllowingStateLoss()
        }
    }

    @JvmStatic
    fun register(name: String, help: String, command: Command) {
        commands[name.lowercase()] = Entry(help, command)
    }

    /** Echoes [commandLine], then runs its command; an unknown command or a failure is printed. */
    @JvmStatic
    fun execute(context: Context, commandLine: String, host: Fragment?) {
        val words = commandLine.trim().split(Regex("\\s+")).filter { it.isNotEmpty() }
        if (words.isEmpty()) return
        print("> ${words.joinToString(" ")}")
        val entry = commands[words.first().lowercase()]
        if (entry == null) {
            print("Unknown command '${words.first()}', try help")
            return
        }
        try {
            entry.command.run(context, words.drop(1), host)
        } catch (e: Exception) {
            Timber.w(e, "Console command %s failed", words.first())
            print("${words.first()} failed: ${e.message}")
        }
    }

    @JvmStatic
    fun print(line: String) {
        synchronized(lines) { lines.add(line) }
    }
}
