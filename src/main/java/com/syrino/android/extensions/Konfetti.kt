/*
 * Starts a confetti party on this view that falls from its top edge, and returns the view so calls
 * can chain.
 */
package com.syrino.android.extensions

import nl.dionsegijn.konfetti.core.Angle
import nl.dionsegijn.konfetti.core.Party
import nl.dionsegijn.konfetti.core.Position
import nl.dionsegijn.konfetti.core.Spread
import nl.dionsegijn.konfetti.core.emitter.Emitter
import nl.dionsegijn.konfetti.xml.KonfettiView
import java.util.concurrent.TimeUnit

private val RAIN_COLORS = listOf(0xfce18a, 0xff726d, 0xf4306d, 0xb48def)

/** Lets confetti rain from the top edge for a few seconds. */
fun KonfettiView.startRainParty(): KonfettiView
{
    // The emitter runs 5 seconds at 100 per second, about 500 pieces; the position spans relative
    // x 0 to 1 at y 0, the full top edge.
    start(
        Party(
            speed = 0f,
            maxSpeed = 15f,
            damping = 0.9f,
            angle = Angle.BOTTOM,
            spread = Spread.ROUND,
            colors = RAIN_COLORS,
            emitter = Emitter(duration = 5, TimeUnit.SECONDS).perSecond(100),
            position = Position.Relative(0.0, 0.0).between(Position.Relative(1.0, 0.0)),
        )
    )
    return this
}
