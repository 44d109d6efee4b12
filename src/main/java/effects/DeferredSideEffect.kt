package effects

/**
 * A side effect applied once the drawer has closed: case 21 of app.ui.lambdas.SwitchLambda puts
 * the (possibly null) side effect on the drawer's view model.
 */
typealias DeferredSideEffect = app.ui.lambdas.SwitchLambda
