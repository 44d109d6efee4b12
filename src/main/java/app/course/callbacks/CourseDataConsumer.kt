/*
 * Receives course results, applies them to a CourseImpl and then runs action. mode picks whether
 * the value is new content, progress after a restart, or a plain progress update.
 */
package app.course.callbacks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.features.CourseImpl
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.CourseProgressData
import com.syrino.android.data.json.ListData

import java.io.Serializable

/**
 * Consumer for Course Content and Progress
 *
 * @property course         target CourseImpl to set content to
 */
class CourseDataConsumer(
        private val course: CourseImpl,
        private val action: MNAction,
        private val mode: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(any: Any) {
        // Each branch casts before touching course, so a value of the wrong type throws before any
        // update and action does not run.
        when (mode) {
            MODE_COURSE_CONTENT -> {
                // Generics are erased at runtime, so this cast checks only for ListData, not its
                // element type.
                @Suppress("UNCHECKED_CAST")
                any as ListData<CourseContentTinyData>

                course.courseContent = any
                action.run()
            }
            MODE_RESTART_COURSE_CONTENT -> {
                any as CourseProgressData

                course.updateCourseProgress(any)
                // After progress is stored, the content is reset to an empty ListData.
                course.courseContent = ListData()
                action.run()
            }
            else -> {
                any as CourseProgressData

                course.updateCourseProgress(any)
                action.run()
            }
        }
    }

    companion object {
        private const val MODE_COURSE_CONTENT: Int = 0
        private const val MODE_RESTART_COURSE_CONTENT: Int = 1
    }
}
