/*
 * A suspending Boolean callback that does nothing on false; on true it asks the container to
 * handle post-subscription for the activity, passing true and a NavigationFactoryFunction(25) cast
 * to a no-argument function as the follow-up.
 */
package app.navigation2

import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import app.delayed.NavigationFactoryFunction

class ContainerResumeAction(
    private val container: MainContainerFragment,
    private val activity: MainActivity
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(shouldRun: Boolean) {
        if (shouldRun) {
            container.handlePostSubscription(
                activity,
                true,
                (NavigationFactoryFunction(25) as () -> Unit)
            )
        }
    }
}
