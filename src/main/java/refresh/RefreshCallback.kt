package refresh

/**
 * The error side of a refresh: the single-int error consumer of app.actions2 (case 8 shows the
 * error).
 */
typealias RefreshCallback = app.actions2.ErrorConsumer
