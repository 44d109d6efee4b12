package app.ui.bindings3

import com.syrino.android.app.callbacks.MNAction

/** A task a legacy promo card binds to its button; running it performs the card's action. */
fun interface ActionTask : MNAction
