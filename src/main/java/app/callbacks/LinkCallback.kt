package app.callbacks

/**
 * The name the first commit's CallbackDispatcher 12 gives the result of the deep link a course's
 * "continue" button followed (kind 6): IndexedCallback, whose case 6 makes the button idle again
 * and shows a failed link's error.
 */
typealias LinkCallback = IndexedCallback
