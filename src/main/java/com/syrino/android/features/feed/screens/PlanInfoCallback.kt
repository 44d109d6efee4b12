package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Runs when a plan's info screen finished its work, picked by [kind]. Kind 8: the purchase row
 * that opened it ([target], a settings purchase row) stops spinning (UiActionRunner 8).
 */
class PlanInfoCallback(private val target: Any, private val kind: Int) : MNAction, Serializable
{
    override fun runThrows()
    {
        when (kind)
        {
            8 -> UiActionRunner(target, 8).run()
            else -> throw IllegalArgumentException("PlanInfoCallback: unknown kind $kind")
        }
    }

    private companion object
    {
        private const val serialVersionUID = 1L
    }
}
