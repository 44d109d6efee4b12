package app.textstyles

import androidx.annotation.StyleRes
import com.syrino.android.ui.components.text.TextModel

/** Text helpers for the component screens built in the callback classes. */
object ComposeModifierHelper
{
    /** A text model drawn with the text appearance [styleRes]. */
    @JvmStatic
    fun createTextModel(@StyleRes styleRes: Int): TextModel = TextModel().setStyleResourceId(styleRes)
}
