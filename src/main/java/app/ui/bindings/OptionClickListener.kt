package app.ui.bindings

import android.os.Bundle
import android.view.View
import android.widget.PopupWindow
import androidx.media3.common.Player
import androidx.media3.ui.PlayerControlView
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
        // Invokes the callback with the new index before selectedGroupIndex is updated.
        // The emoji picker's header adapter is internal to emoji2: its click callback is read and
        // its public selectedGroupIndex setter called through reflection.
        val adapter = payload as Any
        @Suppress("UNCHECKED_CAST")
        val onHeaderIconClicked = readField(adapter, "onHeaderIconClicked") as (Int) -> Unit
        onHeaderIconClicked.invoke(position)
        adapter.javaClass.getMethod("setSelectedGroupIndex", Int::class.javaPrimitiveType).invoke(adapter, position)
      }
      2 -> {
        // media3's playback speed adapter is private to PlayerControlView: its state is read
        // through reflection and the speed set through the public Player API, as the control does.
        val adapter = payload as Any
        val selectedIndex = readField(adapter, "selectedIndex") as Int
        val controlView = readField(adapter, "this\$0") as PlayerControlView
        // Re-choosing the already selected option skips the change, but the popup is dismissed in
        // both cases.
        if (position != selectedIndex) {
          val speed = (readField(adapter, "playbackSpeeds") as FloatArray)[position]
          val player = controlView.player
          if (player != null && player.isCommandAvailable(Player.COMMAND_SET_SPEED_AND_PITCH)) {
            player.setPlaybackParameters(player.playbackParameters.withSpeed(speed))
          }
        }
        (readField(controlView, "settingsWindow") as PopupWindow).dismiss()
      }
      else -> Navigation.findNavController(view)
          .navigate(position, payload as Bundle?)
    }
  }

  /** The value of a library object's private field [name]. */
  private fun readField(target: Any, name: String): Any? =
      target.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(target)
}
