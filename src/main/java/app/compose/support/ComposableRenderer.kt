package app.compose.support

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.viewinterop.AndroidView
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.EmbeddedLinkData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Compiled content of a composable lambda with one receiver (a lazy item scope, a flow row
 * scope, ...), passed to composableLambdaInstance / rememberComposableLambda. [mode] picks the body:
 *
 *   6, 7 — the view of a view component ([target] a BaseComponent, e.g. a quiz results composite),
 *          hosted in an AndroidView that inflates it once,
 *   19 — the personal links of a person ([target] a Person), one clickable title a link.
 */
class ComposableRenderer(val target: Any?, val mode: Int) : Function3<Any?, Composer, Int, Unit> {

    private val content: @Composable () -> Unit = {
        when (mode) {
            19 -> PersonalLinks(target as Person)
            else -> ComponentView(target as BaseComponent<*, *>)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composer: Composer, changed: Int) {
        // The receiver is not read by any body; the content is invoked with the changed flags
        // reduced to the force bit.
        (content as Any as Function2<Composer, Int, Unit>).invoke(composer, changed and 1)
    }

    @Composable
    private fun ComponentView(component: BaseComponent<*, *>) {
        // The FrameLayout only supplies layout params for the inflation and is not kept.
        AndroidView(
            factory = { context -> component.createView(LayoutInflater.from(context), FrameLayout(context)) },
            modifier = Modifier.fillMaxWidth()
        )
    }

    @Composable
    private fun PersonalLinks(person: Person) {
        val uriHandler = LocalUriHandler.current
        person.personalLinks.forEach { link: EmbeddedLinkData ->
            TextComponent(
                model = TextModel(text = link.title.ifEmpty { link.url }.toMNString()),
                style = MNTheme.typography.labelMediumBold,
                modifier = Modifier.clickable { if (link.url.isNotEmpty()) uriHandler.openUri(link.url) }
            )
        }
    }
}
