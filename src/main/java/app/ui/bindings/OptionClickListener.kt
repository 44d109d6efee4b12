package app.ui.bindings

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import com.syrino.android.ui.components.DropdownComponent
import com.syrino.android.ui.components.DropdownModel

class OptionClickListener : View.OnClickListener {

  private val payload: Any?
  private val caseIndex: Int

  private val position: Int

  /**
   * This constructor always selects the navigation case, where position is used as the navigation
   * destination id.
   */
  constructor(position: Int, payload: Bundle?) {
    this.caseIndex = 3
    this.payload = payload
    this.position = position
  }

  constructor(payload: Any?, position: Int, caseIndex: Int) {
    this.caseIndex = caseIndex
    this.payload = payload
    this.position = position
  }

  /**
   * The meaning of position depends on caseIndex: an entry index for the dropdown, a group index
   * for the emoji header, an option index for the player, and a destination id for navigation.
   */
  override fun onClick(view: View) {
    when (caseIndex) {
      // Stores the selection and notifies the listener before closing and re-rendering, so the
      // listener sees the new selection before the dropdown redraws; a position outside entries
      // throws.
      0 -> {
        val component = payload as DropdownComponent<*>
        val option = ((component.model as DropdownModel<Any?>).entries
            .get(position))
        (component.model as DropdownModel<Any?>)
            .selectedItem = option
        val selectedListener = (component.model as DropdownModel<Any?>)
            .selectedItemListener
        selectedListener?.accept(option)
        component.closeDropdown()
        component.renderAndPopulate()
      }
      1 -> {
        // emoji2's own lambda (the picker's header): the library's jar holds it; never dispatched here
      }
      2 -> {
        // media3's own lambda (the player's settings popup): the library's jar holds it; never dispatched here
      }
      else -> Navigation.findNavController(view)
          .navigate(position, payload as Bundle?)
    }
  }
}
