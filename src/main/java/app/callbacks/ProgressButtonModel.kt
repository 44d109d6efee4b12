package app.callbacks

/** The progress button's model, as the callbacks of this package name it. */
typealias ProgressButtonModel = com.syrino.android.ui.components.ProgressButtonModel
