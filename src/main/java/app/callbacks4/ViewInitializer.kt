package app.callbacks4

/** A deferred view setup step, run by invoking it (ActionDispatcher's mode 0 runs one). */
typealias ViewInitializer = () -> Any?
