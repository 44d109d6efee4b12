package com.syrino.android.app.component.fancyspinner

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel

import timber.log.Timber

/**
 * A spinner that turns into a check mark: it spins until [transition], which moves it to
 * [FancySpinnerState.CHECKED], redraws it and tells [onStateChanged].
 */
class FancySpinnerModel : BaseComponentModel<FancySpinnerModel>() {

    var state: FancySpinnerState = FancySpinnerState.SPINNING
        private set

    var onStateChanged: MNConsumer<FancySpinnerModel>? = null

    /** From spinning to checked; a checked spinner stays as it is. */
    fun transition(): FancySpinnerModel {
        if (state == FancySpinnerState.CHECKED) return this
        state = FancySpinnerState.CHECKED
        Timber.d("Fancy spinner checked")
        notifyPropertyChanged(PROPERTY_STATE)
        onStateChanged?.accept(this)
        return this
    }

    companion object {
        const val PROPERTY_STATE = "STATE"
    }
}
