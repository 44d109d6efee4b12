package app.callbacks2

import com.syrino.android.app.callbacks.MNAction

/** Runs once a draft has been committed to the server. */
fun interface CommitAction : MNAction
