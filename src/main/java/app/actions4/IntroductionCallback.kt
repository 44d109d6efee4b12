package app.actions4

import java.io.Serializable

/** Told when a user's introduction change is settled (its post deleted, or the change dropped). */
fun interface IntroductionCallback : Serializable {
    operator fun invoke()
}
