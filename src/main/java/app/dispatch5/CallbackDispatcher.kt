package app.dispatch5

/**
 * The (target, selector) consumer lives in dispatch; case 9 is a comment pager's paging error and
 * case 25 an RSVP members list request id.
 */
typealias CallbackDispatcher = dispatch.CallbackDispatcher
