package com.syrino.android.ui.views

import android.view.View
import androidx.constraintlayout.widget.ConstraintSet

/** Shows [view] when the set is applied. */
internal fun ConstraintSet.visible(view: View) = setVisibility(view.id, View.VISIBLE)

/** Removes [view] from the layout when the set is applied. */
internal fun ConstraintSet.gone(view: View) = setVisibility(view.id, View.GONE)
