package app.compose.modifiers

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Helper of the compiled conditional-modifier lambdas of app.compose.lambdas. */
object ComposeModifierHelper
{
    /**
     * Opens the replace group [key] for a conditional modifier lambda and answers its changed
     * flags, as [modifiers.ComposeModifierHelper.beginModifierGroup] does.
     */
    @JvmStatic
    fun beginModifierGroup(changed: Number, modifier: Modifier, paramName: String, composer: Composer, key: Int): Int =
        modifiers.ComposeModifierHelper.beginModifierGroup(changed, modifier, paramName, composer, key)
}
