package membership

/**
 * The membership status screen's actions after a status refresh (case 17 goes on to the internal
 * gates) are MembershipStatusAction's cases.
 */
typealias MembershipStatusCallback = onboarding.membership.callbacks.MembershipStatusAction
