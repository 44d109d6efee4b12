package app.ui.bindings

import app.callbacks2.DispatchingConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.todo.base.BaseComponent
import kotlin.jvm.internal.Ref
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
                // Once idle, the first commit's DispatchingConsumer 3 detaches the handler and completes the task.
                val handler = Ref.ObjectRef<MNConsumer<Boolean>?>()
                handler.element = MNConsumer<Boolean> { busy ->
                    if (!busy) DispatchingConsumer(component, handler, 3, {
                        Timber.d("Component is idle, %s done", task.logMessage)
                        task.complete()
                    }).accept(busy)
                }
                model.addOnBusyHandler(handler.element!!)
            }
            else -> throw IllegalArgumentException("Unknown BusyWaitTask kind $kind")
        }
    }
}
