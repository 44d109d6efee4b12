/*
 * Serializable action that sets the shared BooleanRef to true when run, so any holder of the same
 * ref can see it ran.
 */
package app.callbacks.adapters

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import kotlin.jvm.internal.Ref

class FlagSetterAction(
    val flag: Ref.BooleanRef,
    val action: Int) : MNAction, Serializable
{
  override fun runThrows()
  {
    when (action)
    {
      0 -> flag.element = true
      else -> flag.element = true
    }
  }
}
