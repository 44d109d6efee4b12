/*
 * A suspend function object that, when invoked, sends a PopToNetworkRoot command on the cancel
 * fragment's navigation bus; its scope argument is not used.
 */
package settings.callbacks

import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.settings.fragments.SettingsCancelFragment
import kotlinx.coroutines.CoroutineScope

class NavigateToRootAction(val fragment: SettingsCancelFragment) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.navigationBus.send(PopToNetworkRoot())
    }
}
