package navigation

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.course.screens.CourseContentFragment
import java.io.Serializable

/**
 * Success side of a course screen's navigation to the next or previous piece of coursework.
 * [kind] 0: the navigation card, busy while the target loaded, is idle again.
 */
class NavigationAction(
    @JvmField val fragment: CourseContentFragment,
    @JvmField val kind: Int,
) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            0 -> fragment.navigationCardModel.markIdle()
            else -> throw IllegalArgumentException("NavigationAction: unknown kind $kind")
        }
    }
}
