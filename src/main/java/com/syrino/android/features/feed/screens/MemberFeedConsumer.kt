/*
 * Reacts to a header model passed in, chosen by action code: action 0 expects a TextGutterModel
 * and scrolls the feed to the top, while any other code expects a NavigationButtonModel and logs,
 * then sends a command to open the member's profile.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel
import com.syrino.android.utils.sendNavigationCommand
import java.io.Serializable
import timber.log.Timber

class MemberFeedConsumer(
    private val fragment: MemberFeedFragment,
    val action: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(arg: Any?) {
        val b = fragment
        when (action) {
            0 -> {
                // The cast throws ClassCastException on another argument type before the scroll
                // runs.
                val model = arg as TextGutterModel
                b.feedComponent.scrollToTop()
            }
            else -> {
                val model = arg as NavigationButtonModel
                Timber.Forest.d("Launching Profile for " + b.person.id)
                sendNavigationCommand(NavigateToProfile(b.person.id))
            }
        }
    }
}
