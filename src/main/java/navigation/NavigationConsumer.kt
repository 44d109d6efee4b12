package navigation

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable
import timber.log.Timber

/**
 * Failure side of a course screen's navigation ([NavigationAction]'s pair). [kind] 2: the
 * coursework could not be opened; the navigation card is idle again and the error is shown.
 */
class NavigationConsumer(
    @JvmField val fragment: CourseContentFragment,
    @JvmField val kind: Int,
) : MNConsumer<CommandError>, Serializable {

    override fun acceptThrows(t: CommandError) {
        when (kind) {
            2 -> {
                Timber.w("Coursework navigation failed: %s", t.message)
                fragment.navigationCardModel.markIdle()
                DialogUtil.showError(t)
            }
            else -> throw IllegalArgumentException("NavigationConsumer: unknown kind $kind")
        }
    }
}
