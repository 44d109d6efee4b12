package app.ui.bindings

import android.os.Bundle
import android.view.View
import androidx.emoji2.emojipicker.EmojiPickerHeaderAdapter
import androidx.media3.ui.PlayerControlView
import androidx.media3.ui.i_2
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
        val component = payload as DropdownComponent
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
        // Invokes the callback with the new index before selectedGroupIndex is updated.
        val adapter = payload as EmojiPickerHeaderAdapter
        adapter.b.invoke(position)
        adapter.selectedGroupIndex = position
      }
      2 -> {
        val adapter = payload as i_2
        val selectedIndex: Int = adapter.c
        // Re-choosing the already selected option skips the change, but the popup is dismissed in
        // both cases.
        if (position != selectedIndex) {
          PlayerControlView.b(adapter.d, adapter.b[position])
        }
        adapter.d.k.dismiss()
      }
      else -> Navigation.findNavController(view)
          .navigate(position, payload as Bundle?)
    }
  }
}
