/*
 * Supplies a new random UUID as a string on every call.
 */
package app.compose.callbacks

import java.util.UUID

public object RandomUuidSupplier : () -> String {
	override fun invoke(): String {
		return UUID.randomUUID().toString()
	}
}
