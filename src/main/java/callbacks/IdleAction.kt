package callbacks

/**
 * Runs once the personal links list is idle: case 27 of app.ui.lambdas.SwitchLambda closes the
 * loading dialog and dismisses the screen unless an item still has unsaved changes.
 */
typealias IdleAction = app.ui.lambdas.SwitchLambda
