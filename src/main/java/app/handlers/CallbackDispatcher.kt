package app.handlers

/**
 * The shared (target, argument, case) consumer is [ConversationBodyContent]; callers that name it
 * CallbackDispatcher (case 17 network removal, case 28 draft-commit failure, ...) reach it here.
 */
typealias CallbackDispatcher = ConversationBodyContent
