/*
 * Handles view events for a DropdownComponent as a one-argument view callback, with variant
 * choosing the behaviour.
 */
package app.ui.bindings

import android.graphics.Rect
import android.view.View
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel
import com.syrino.android.ui.views.CustomTextView

// variant 0 focuses the view and opens the dropdown; any other variant fills in the header text
class DropdownAction(val component: DropdownComponent<*>, val variant: Int) : Function1<View, Unit> {
    override operator fun invoke(it: View) {
        when (variant) {
            0 -> {
                // Asks the parent chain to scroll the view's whole drawing area on screen before
                // the dropdown opens.
                val rect = Rect()
                it.getDrawingRect(rect)
                it.requestRectangleOnScreen(rect)
                // Global focus is cleared first so that the container's requestFocus takes effect
                // before openDropdown runs.
                AppUtil.clearCurrentFocus()
                component.binding().dropdownContainer.requestFocus()
                component.openDropdown()
            }
            else -> {
                (it as CustomTextView).text = (component.model as DropdownModel<*>).headerText
            }
        }
    }
}
