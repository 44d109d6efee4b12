package app.compose.support

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.syrino.android.ui.fragments.compose.FullComposeFragment

/**
 * A null content lambda still renders the header alone.
 */
class ScreenContentLambda(private val content: @Composable (() -> Unit)?, private val
fragment: FullComposeFragment) {
    @Composable
    operator fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ){
            // The header is emitted above the content: the column stacks children top to bottom
            // in call order.
            fragment.Header()
            content?.invoke()
        }
    }
}
