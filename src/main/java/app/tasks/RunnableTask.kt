package app.tasks

import com.syrino.android.app.callbacks.MNAction

/** A unit of deferred work; a DeferredValue runs it when its value is needed. */
fun interface RunnableTask : MNAction
