package tasks

/** A piece of work a screen hands around to be run later. */
fun interface RunnableTask : Runnable
