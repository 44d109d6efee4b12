// Stand-in for input-mask-android (com.redmadrobot.inputmask), which no reachable registry serves.
package com.redmadrobot.inputmask.model

/** Text together with the position of the caret in it. */
data class CaretString(val string: String, val caretPosition: Int)
