/*
 * Forwards every uncaught exception, with its thread, to MBApplication.handleUncaughtException.
 */
package com.syrino.android.contexts

class CrashHandler2 : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, exception: Throwable) = MBApplication.handleUncaughtException(thread, exception)
}
