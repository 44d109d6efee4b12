/*
 * A serializable consumer that hands a PlaceholderFragment to the container's post-subscription
 * handler, with false and a pop command's onSuccess callback.
 */
package app.navigation2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.ui.screens.PlaceholderFragment
import java.io.Serializable

class PopNavigationConsumer(
    private val container: MainContainerFragment,
    private val command: FlexSpaceNavigationCommand,
    private val kind: Int
) : MNConsumer<PlaceholderFragment>, Serializable {

    override fun acceptThrows(fragment: PlaceholderFragment) {
        when (kind) {
            // kind 0 expects the command to be a PopToGlobalFeed and every other kind expects a
            // PopToNetworkRoot; if kind and command type disagree, the cast throws
            // ClassCastException before the handler runs.
            0 -> container.handlePostSubscription(
                fragment,
                false,
                (command as PopToGlobalFeed)
                .onSuccess
            )
            else -> container.handlePostSubscription(
                fragment,
                false,
                (command as PopToNetworkRoot)
                .onSuccess
            )
        }
    }
}
