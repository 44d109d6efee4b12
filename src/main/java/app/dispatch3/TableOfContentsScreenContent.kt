/*
 * Composes the table-of-contents screen in a top-aligned, start-aligned column, with optional
 * caller-supplied content stacked above it and the fragment's view model driving the screen's
 * state.
 */
package app.dispatch3

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import com.syrino.android.features.course.compose.screens.TableOfContentsScreen
import com.syrino.android.features.course.screens.TableOfContentsComposeFragment

/**
 * Holds the optional leading composable and the fragment whose view model supplies the screen
 * model; calling the instance inside a composition emits both.
 */
internal class TableOfContentsScreenContent(private val content: (@Composable () -> Unit)?, private val fragment: TableOfContentsComposeFragment) {
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            content?.invoke()
            // collectAsState subscribes to the screen model, so each new value recomposes the
            // screen; the test tag lets UI tests find it.
            TableOfContentsScreen(fragment.viewModel.screenModel.collectAsState().value, Modifier.testTag("Table of Contents Screen"))
        }
    }
}
