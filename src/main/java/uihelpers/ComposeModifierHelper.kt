package uihelpers

import androidx.annotation.StyleRes
import com.syrino.android.ui.components.text.TextModel

/** Model helpers of the component screens. */
object ComposeModifierHelper
{
    /** A text model drawn with the text appearance [styleRes]. */
    @JvmStatic
    fun createTextModel(@StyleRes styleRes: Int): TextModel = TextModel().setStyleResourceId(styleRes)
}
