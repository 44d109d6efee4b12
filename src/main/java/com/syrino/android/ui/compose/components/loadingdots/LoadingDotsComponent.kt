/*
 * Animates a row of loading dots from one infinite transition. Each dot's alpha ramps linearly
 * from MIN_ALPHA to full and back, and staggered start offsets make the fade travel along the row.
 * Colour and dot size come from the model when set, otherwise from the theme's muted icon colour
 * and a default size.
 */
package com.syrino.android.ui.compose.components.loadingdots

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme

/** Draws [model]'s three dots, each fading in and out a third of a cycle after the one before. */
@Composable
fun LoadingDotsComponent(model: LoadingDotsModel, modifier: Modifier = Modifier) {
    val color = model.colorRes?.let { colorResource(it) } ?: MNTheme.colors.iconMuted
    // The spacing below is half the dot size, so 8dp dots sit 4dp apart.
    val dotSize = (model.dotSizeDp ?: DEFAULT_DOT_SIZE_DP).dp
    // One transition drives every dot, so they stay in step and keep their phase across
    // recompositions.
    val transition = rememberInfiniteTransition(label = "loadingDots")
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(dotSize / 2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Each pass of the loop creates its own animated value, so the dot count is fixed by
        // DOT_COUNT and not by the model.
        for (index in 0 until DOT_COUNT) {
            // Each half cycle of 450ms ramps one way, and Reverse brings it back, so a full fade
            // in and out takes 900ms. The offset is index*900/3/2 in integer arithmetic, which
            // gives 0, 150 and 300ms for the three dots.
            val alpha by transition.animateFloat(
                initialValue = MIN_ALPHA,
                targetValue = 1f,
                animationSpec = infiniteRepeatable(
                    animation = tween(CYCLE_MILLIS / 2, easing = LinearEasing),
                    repeatMode = RepeatMode.Reverse,
                    initialStartOffset = StartOffset(index * CYCLE_MILLIS / DOT_COUNT / 2),
                ),
                label = "loadingDot$index",
            )
            // alpha is applied before background so the whole round dot fades.
            Box(
                Modifier
                    .size(dotSize)
                    .alpha(alpha)
                    .background(color, CircleShape)
            )
        }
    }
}

/**
 * DOT_COUNT also divides the offset step, so changing it changes the stagger as well as the number
 * of dots.
 */
private const val DOT_COUNT = 3
private const val DEFAULT_DOT_SIZE_DP = 8
private const val CYCLE_MILLIS = 900
private const val MIN_ALPHA = 0.25f
