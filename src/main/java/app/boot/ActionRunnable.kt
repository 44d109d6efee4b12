package app.boot

import com.syrino.android.app.callbacks.MNAction

/** A task a conversation screen runs when its body content is ready. */
fun interface ActionRunnable : MNAction
