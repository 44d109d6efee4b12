/*
 * Renders one lazy list row of body text: the stored composable lambda makes the TextComponent
 * call, and invoke passes the scope, composer and changed flags straight to it.
 */
package app.compose.lambdas2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Lazy list item showing [text] as a body line; passed to composableLambdaInstance as the item's
 * compiled content (receiver, composer, changed flags).
 */
class StringItemContent(val text: MNString) : Function3<LazyItemScope, Composer, Int, Unit> {

    /**
     * Built once per instance, so every call draws the same text at full width with the theme's
     * spacing100 padding on all sides.
     */
    private val content: @Composable LazyItemScope.() -> Unit = {
        TextComponent(
            model = TextModel(text = text),
            style = MNTheme.typography.body,
            modifier = Modifier.fillMaxWidth().padding(MNTheme.spaces.spacing100)
        )
    }

    /**
     * Compose compiles a composable receiver lambda to take the composer and changed flags too,
     * which is what lets it be cast and invoked as this three-argument function.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        (content as Any as Function3<LazyItemScope, Composer, Int, Unit>).invoke(scope, composer, changed)
    }
}
