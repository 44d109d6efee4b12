package app.results

import com.syrino.android.app.callbacks.MNConsumer

/** Receives the outcome of a request: the loaded data, or the CommandError when it failed. */
fun interface ResultCallback : MNConsumer<Any?>
