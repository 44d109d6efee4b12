package actions2

/** Work run before a request's result is passed on, on success and on failure alike. */
fun interface ActionRunnable : Runnable
