package app.callbacks4

import com.syrino.android.app.network.CommandError

/** Gets the error of a failed request (ActionConsumer's mode 4 hands one over). */
typealias ErrorCallback = (CommandError) -> Any?
