package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.components.LinkEditComponent
import kotlin.jvm.internal.Ref

/**
 * Checks each row of the personal links editor and raises [flag] when one matches, by [mode]:
 * 0 - the row shows a link that could not be resolved;
 * 1 - the row's field still has the keyboard focus (an edit not yet written back).
 */
class LinkItemCheck(
    private val flag: Ref.BooleanRef,
    private val mode: Int,
) : MNConsumer<Any?> {

    override fun acceptThrows(t: Any?) {
        val row = t as? LinkEditComponent ?: return
        val matches = when (mode) {
            0 -> row.model.hasError
            1 -> row.hasRootView() && row.rootView.findFocus() != null
            else -> false
        }
        if (matches) flag.element = true
    }
}
