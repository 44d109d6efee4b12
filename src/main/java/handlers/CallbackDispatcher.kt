package handlers

/**
 * The (target, argument, case) consumer of app.handlers: case 2 handles a failed membership-status
 * creation after a network-join sign-up.
 */
typealias CallbackDispatcher = app.handlers.ConversationBodyContent
