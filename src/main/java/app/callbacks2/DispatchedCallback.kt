package app.callbacks2

/**
 * The name the first commit's DispatchedAction 22 gives the failure of a plan bought on the plan
 * screen: DispatchingConsumer, whose case 28 makes the buy button idle again and shows the error.
 */
typealias DispatchedCallback = DispatchingConsumer
