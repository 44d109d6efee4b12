package com.syrino.android.presenters.utils

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * Runs queued tasks one after another. A task gets a success action and an error consumer and
 * must call one of them; a failing task stops the chain only when it has [ChainedTask.breakOnFailure].
 */
class ChainedExecutor {

    class ChainedTask(
        val logMessage: String,
        val breakOnFailure: Boolean,
        val work: (onSuccess: MNAction, onError: MNConsumer<Any?>) -> Unit,
    )

    val tasks: MutableList<ChainedTask> = mutableListOf()

    /** Index of the next task to run, i.e. the number of tasks started so far. */
    val taskIndex = AtomicInteger(0)

    val executedTaskCount: AtomicInteger
        get() = taskIndex

    fun addTask(task: ChainedTask): ChainedExecutor = apply { tasks.add(task) }

    /**
     * Runs the next task; [onComplete] runs after the last, [onError] gets the error of a task
     * that breaks the chain.
     */
    fun execute(onComplete: MNAction?, onError: MNConsumer<*>?) {
        val index = taskIndex.get()
        if (index >= tasks.size) {
            Timber.d("All Tasks Executed!")
            tasks.clear()
            taskIndex.set(0)
            MNCallback.safeInvoke(onComplete)
            return
        }
        val task = tasks[index]
        taskIndex.incrementAndGet()
        Timber.d("Executing Task \"%s\"", task.logMessage)
        task.work(
            MNAction {
                Timber.d("Task Complete, Iterating Next Task...")
                execute(onComplete, onError)
            },
            MNConsumer { error -> onTaskFailed(task, error, onComplete, onError) },
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun onTaskFailed(task: ChainedTask, error: Any?, onComplete: MNAction?, onError: MNConsumer<*>?) {
        Timber.w("Task \"%s\" Failed with Error: %s", task.logMessage, error)
        if (task.breakOnFailure) {
            Timber.e("Breaking Task Chain")
            tasks.clear()
            taskIndex.set(0)
            MNCallback.safeInvoke(onError as MNConsumer<Any?>?, error)
        } else {
            Timber.d("Ignoring Error, Iterating Next Task...")
            execute(onComplete, onError)
        }
    }
}
