package tasks

import app.callbacks2.ResponseDispatchConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.about.screens.AboutFlexSpaceFragment
import java.io.Serializable

/**
 * Result of the member fetch of a space's About screen, passed on to [consumer] as a list:
 * [kind] 23 the members fetched, 24 (failure) an empty list. The work is the response
 * dispatcher's kinds of the same numbers.
 */
class TaskConsumer(
    fragment: AboutFlexSpaceFragment,
    consumer: MNConsumer<*>,
    @JvmField val kind: Int,
) : MNConsumer<Any?>, Serializable {

    private val dispatch = ResponseDispatchConsumer(fragment, consumer, kind)

    override fun acceptThrows(t: Any?) {
        when (kind) {
            23, 24 -> dispatch.accept(t)
            else -> throw IllegalArgumentException("TaskConsumer: unknown kind $kind")
        }
    }
}
