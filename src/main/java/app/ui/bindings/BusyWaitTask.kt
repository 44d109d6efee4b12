package app.ui.bindings

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

/**
 * Work of a [ParallelExecutor.ParallelTask] that waits for [component]; [kind] picks what it
 * waits for.
 * - 0: the component's model to leave its busy state; the task completes once it is idle (at
 *   once when it already is).
 */
class BusyWaitTask(val component: BaseComponent<*, *>, val kind: Int) : (ParallelExecutor.ParallelTask) -> Unit
{
    override fun invoke(task: ParallelExecutor.ParallelTask)
    {
        when (kind) {
            0 -> {
                val model = component.model
                if (!model.isBusy) {
                    task.complete()
                    return
                }
                model.addOnBusyHandler(object : MNConsumer<Boolean> {
                    override fun acceptThrows(t: Boolean) {
                        if (t) return
                        model.removeOnBusyHandler(this)
                        Timber.d("Component is idle, %s done", task.logMessage)
                        task.complete()
                    }
                })
            }
            else -> throw IllegalArgumentException("Unknown BusyWaitTask kind $kind")
        }
    }
}
