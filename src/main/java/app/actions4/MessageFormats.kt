package app.actions4

import java.io.Serializable

/**
 * Told which step of a user save has finished: 2 introduction post created, 3 avatar uploaded,
 * 5 background uploaded.
 */
fun interface MessageFormats : Serializable {
    fun onStepFinished(step: Int)
}
