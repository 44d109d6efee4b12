package app.systemui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver

/**
 * Composites the library color `a` over the given color, yielding an opaque-over-source result.
 */
object ColorCompositor: (Color) -> Color {
    override fun invoke(sourceColor: Color): Color {
        // sourceColor is the background the library color is composited over.
        // The library's private scrim `a` is 30% opaque black (accompanist-systemuicontroller is
        // not a dependency), so it is written out here.
        return Color(0f, 0f, 0f, 0.3f).compositeOver(sourceColor)
    }
}
