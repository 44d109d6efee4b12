/*
 * Function object taking no arguments whose every call returns null.
 */
package app.compose.callbacks

public object NullResultSupplier : () -> Any? {
	override fun invoke(): Any? {
		return null
	}
}
