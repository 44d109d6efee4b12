/*
 * Completes a NavigateToSpaceManagementSettings command. For kind 0 the result is a FlexSpace: its
 * management screen is shown, then onSuccess runs. Any other kind treats the result as a
 * CommandError and passes it to onError.
 */
package app.navigation2

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.FlexSpaceNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import java.io.Serializable

class SpaceManagementConsumer(
    private val command: FlexSpaceNavigationCommand,
    private val kind: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(result: Any) {
        when (kind) {
            0 -> {
                // This bare cast smart-casts result for the next line and throws if the result
                // type does not match the kind.
                result as FlexSpace
                SpaceManagementFragment.create(result).show()
                (command as NavigateToSpaceManagementSettings)
                    .onSuccess.invoke()
            }
            else -> {
                result as CommandError
                (command as NavigateToSpaceManagementSettings)
                    .onError.accept(result)
            }
        }
    }
}
