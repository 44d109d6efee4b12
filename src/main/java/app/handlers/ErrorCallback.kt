package app.handlers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/** Receives the error of a failed request (for example deleting an introduction post). */
fun interface ErrorCallback : MNConsumer<CommandError>
