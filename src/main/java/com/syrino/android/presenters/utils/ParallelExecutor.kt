package com.syrino.android.presenters.utils

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * Runs queued tasks side by side and calls back once every one of them has completed.
 *
 * Each task gets itself as argument and must call [ParallelTask.complete] (or
 * [ParallelTask.fail]) when its work ends, success or not.
 */
class ParallelExecutor {

    /** A unit of work; [breakOnFailure] makes a failure finish the whole batch at once. */
    class ParallelTask(
        val logMessage: String,
        val breakOnFailure: Boolean,
        private val work: (ParallelTask) -> Unit,
    ) {
        internal var executor: ParallelExecutor? = null

        fun complete() {
            executor?.onTaskFinished(this)
        }

        /** Completes the task; with [breakOnFailure] the batch ends now and the rest is ignored. */
        fun fail() {
            val owner = executor ?: return
            if (breakOnFailure) {
                Timber.e("Task '%s' failed, breaking the batch", logMessage)
                owner.finish()
            } else {
                owner.onTaskFinished(this)
            }
        }

        internal fun run() = work(this)
    }

    val pendingTasks = AtomicInteger(0)
    val queuedTasks: MutableList<ParallelTask> = CopyOnWriteArrayList()
    private var onComplete: (() -> Unit)? = null

    fun addTask(task: ParallelTask) {
        task.executor = this
        queuedTasks.add(task)
    }

    /** Starts all queued tasks; [onComplete] runs once, after the last one completes. */
    fun execute(onComplete: () -> Unit) {
        if (queuedTasks.isEmpty()) {
            onComplete()
            return
        }
        this.onComplete = onComplete
        val tasks = queuedTasks.toList()
        pendingTasks.set(tasks.size)
        tasks.forEach { it.run() }
    }

    internal fun onTaskFinished(task: ParallelTask) {
        // A count already at zero means the batch was finished (or broken) before: a late result.
        if (pendingTasks.get() == 0) {
            Timber.d("Pending tasks count at 0, another task probably was breakOnFailure, ignoring result...")
            queuedTasks.clear()
            return
        }
        if (pendingTasks.decrementAndGet() == 0) {
            Timber.d("All Tasks Executed!")
            finish()
        } else {
            Timber.d("Task '${task.logMessage}' Complete, Waiting for ${pendingTasks.get()} pending tasks...")
        }
    }

    internal fun finish() {
        queuedTasks.clear()
        pendingTasks.set(0)
        val callback = onComplete
        onComplete = null
        callback?.invoke()
    }
}
