package app.systemui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import com.google.accompanist.systemuicontroller.a

/**
 * Composites the library color `a` over the given color, yielding an opaque-over-source result.
 */
object ColorCompositor: (Color) -> Color {
    override fun invoke(sourceColor: Color): Color {
        // sourceColor is the background the library color is composited over.
        return a.compositeOver(sourceColor)
    }
}
