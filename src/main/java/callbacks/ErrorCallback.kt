package callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/** Receives the error of a failed upload or post request after it was logged. */
fun interface ErrorCallback : MNConsumer<CommandError>
