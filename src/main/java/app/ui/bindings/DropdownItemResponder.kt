/*
 * Builds a dropdown item from raw data: the responder first converts the data, and the index then
 * decides how the DropdownComponent turns that result into an item.
 */
package app.ui.bindings

import android.view.ViewGroup
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.callbacks.MNTriResponder
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

class DropdownItemResponder(
		private val component: DropdownComponent<*>,
		private val responder: MNResponder<Any?, Any?>,
		private val caseIndex: Int
) : MNTriResponder<Any?, ViewGroup, Boolean> {

	override fun accept(
			data: Any?,
			parent: ViewGroup,
			isList: Boolean
	): BaseComponent<*, *> {
		// Case 0 expects a String for a text item; any other index expects a BaseComponent to
		// wrap. A mismatched result throws ClassCastException.
		return when (caseIndex) {
			0 -> component.createTextItem(responder.accept(data) as String, parent, isList)
			else -> component.createComponentItem(responder.accept(data) as BaseComponent<*, *>, parent)
		}
	}
}
