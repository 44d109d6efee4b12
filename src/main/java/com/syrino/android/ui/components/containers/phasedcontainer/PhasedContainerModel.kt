package com.syrino.android.ui.components.containers.phasedcontainer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A list of results that goes through phases: nothing asked yet, loading, the results, none
 * found, or an error. Each setter moves to its phase and redraws; rows are drawn by [binders].
 */
class PhasedContainerModel<T>(val binders: List<PhasedComponentBinder<T>>) : BaseComponentModel<PhasedContainerModel<T>>() {

    enum class Phase { IDLE, LOADING, LOADED, EMPTY, ERROR }

    var phase: Phase = Phase.IDLE
        private set

    var items: List<T> = emptyList()
        private set

    var emptyText: MNString = MNString.EMPTY
    var errorText: MNString = MNString.EMPTY

    /** Runs when the results are scrolled to their end, to fetch more. */
    var onEndReached: MNAction? = null

    fun setIdle(): PhasedContainerModel<T> = moveTo(Phase.IDLE, emptyList())

    fun setLoading(): PhasedContainerModel<T> = moveTo(Phase.LOADING, items)

    /** Shows [results]; none moves to [Phase.EMPTY]. */
    fun setItems(results: List<T>): PhasedContainerModel<T> = moveTo(if (results.isEmpty()) Phase.EMPTY else Phase.LOADED, results)

    /** Adds a further page of results. */
    fun addItems(results: List<T>): PhasedContainerModel<T> = setItems(items + results)

    fun setError(text: MNString): PhasedContainerModel<T> {
        errorText = text
        return moveTo(Phase.ERROR, emptyList())
    }

    fun signalEndReached() {
        if (phase == Phase.LOADED) onEndReached?.run()
    }

    private fun moveTo(phase: Phase, items: List<T>): PhasedContainerModel<T> {
        this.phase = phase
        this.items = items
        return markDirty()
    }
}
