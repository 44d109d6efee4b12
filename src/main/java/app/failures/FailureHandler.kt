package app.failures

/**
 * Failure side of a refresh or a create request: the (target, case) consumer in app.ui.actions2
 * already holds these branches (6 feed refresh, 7 collection refresh, 16 onboarding footer).
 */
typealias FailureHandler = app.ui.actions2.ActionConsumer
