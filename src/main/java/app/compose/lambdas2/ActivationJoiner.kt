package app.compose.lambdas2

/**
 * The step that goes on with an activation once the user has confirmed it (for example the
 * token exchange that waits behind an MFA prompt): run by invoking it.
 */
typealias ActivationJoiner = () -> Any?
