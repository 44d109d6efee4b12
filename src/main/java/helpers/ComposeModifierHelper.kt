package helpers

import androidx.annotation.StyleRes
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.syrino.android.ui.components.text.TextModel

/**
 * Small helpers shared by the compiled Compose lambdas and the component screens.
 */
object ComposeModifierHelper
{
    /** A text model drawn with the text appearance [styleRes]. */
    @JvmStatic
    fun createTextModel(@StyleRes styleRes: Int): TextModel = TextModel().setStyleResourceId(styleRes)

    /**
     * Opens the replace group [key] for a conditional modifier lambda and answers the changed
     * flags the lambda received; the caller closes the group with endReplaceGroup.
     */
    @JvmStatic
    fun startModifierGroup(changed: Number, modifier: Modifier, paramName: String, composer: Composer, key: Int): Int
    {
        requireNotNull(modifier as Modifier?) { "Parameter $paramName is null" }
        composer.startReplaceGroup(key)
        return changed.toInt()
    }
}
