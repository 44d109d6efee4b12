package modifiers

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Helper of the compiled conditional-modifier lambdas. */
object ComposeModifierHelper
{
    /**
     * Opens the replace group [key] for a conditional modifier lambda and answers the changed
     * flags it received; the caller closes the group with endReplaceGroup.
     */
    @JvmStatic
    fun beginModifierGroup(changed: Number, modifier: Modifier, paramName: String, composer: Composer, key: Int): Int
    {
        requireNotNull(modifier as Modifier?) { "Parameter $paramName is null" }
        composer.startReplaceGroup(key)
        return changed.toInt()
    }
}
